/*
 * Stand-in for the carousel layout manager (com.azoft.carousellayoutmanager), which is not served
 * here: what the album screen calls, laying the pictures out in a scrolling row.
 */
package com.azoft.carousellayoutmanager;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row (or column) of items that scrolls; after each layout or scroll the post-layout listener
 * sees every child with its distance from the centre. circleLayout is kept for the caller's sake:
 * the row has two ends.
 */
public class CarouselLayoutManager extends LinearLayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;

    private PostLayoutListener postLayoutListener;

    public CarouselLayoutManager(int orientation, boolean circleLayout) {
        super(null, orientation, false);
    }

    public void setPostLayoutListener(PostLayoutListener listener) {
        postLayoutListener = listener;
        requestLayout();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        transformChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        transformChildren();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        transformChildren();
        return scrolled;
    }

    /** Distance of each child's centre from the middle, in child sizes (0 = centred). */
    private void transformChildren() {
        if (postLayoutListener == null) {
            return;
        }
        boolean horizontal = getOrientation() == HORIZONTAL;
        float middle = (horizontal ? getWidth() : getHeight()) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float size = horizontal ? child.getWidth() : child.getHeight();
            float centre = horizontal ? (child.getLeft() + child.getRight()) / 2f
                    : (child.getTop() + child.getBottom()) / 2f;
            postLayoutListener.transformChild(child, size == 0 ? 0 : (centre - middle) / size);
        }
    }

    /** Told of each child after layout, with its distance from the centre in child sizes. */
    public interface PostLayoutListener {
        void transformChild(View child, float itemPositionToCenterDiff);
    }
}
