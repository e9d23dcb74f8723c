/*
 * Stand-in for the carousel layout manager (com.azoft.carousellayoutmanager), which is not served
 * here: what the album screen calls, laying the pictures out in a scrolling row.
 */
package com.azoft.carousellayoutmanager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** When a scroll comes to rest, glides the item nearest the middle into the centre. */
public class CenterScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE || recyclerView.getChildCount() == 0) {
            return;
        }
        boolean horizontal = recyclerView.getLayoutManager().canScrollHorizontally();
        int middle = (horizontal ? recyclerView.getWidth() : recyclerView.getHeight()) / 2;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int centre = horizontal ? (child.getLeft() + child.getRight()) / 2
                    : (child.getTop() + child.getBottom()) / 2;
            if (Math.abs(centre - middle) < Math.abs(best)) {
                best = centre - middle;
            }
        }
        if (best != 0) {
            recyclerView.smoothScrollBy(horizontal ? best : 0, horizontal ? 0 : best);
        }
    }
}
