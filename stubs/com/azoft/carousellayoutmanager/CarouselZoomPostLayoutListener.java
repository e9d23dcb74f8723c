/*
 * Stand-in for the carousel layout manager (com.azoft.carousellayoutmanager), which is not served
 * here: what the album screen calls, laying the pictures out in a scrolling row.
 */
package com.azoft.carousellayoutmanager;

import android.view.View;

/** Shows the centred item full size and shrinks the others with their distance from the centre. */
public class CarouselZoomPostLayoutListener implements CarouselLayoutManager.PostLayoutListener {
    @Override
    public void transformChild(View child, float itemPositionToCenterDiff) {
        float scale = 1f - 0.3f * Math.min(1f, Math.abs(itemPositionToCenterDiff));
        child.setScaleX(scale);
        child.setScaleY(scale);
    }
}
