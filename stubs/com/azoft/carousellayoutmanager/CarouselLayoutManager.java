/*
 * Stand-in for the carousel layout manager (com.azoft.carousellayoutmanager), which is not served
 * here: what the album screen calls, laying the pictures out in a scrolling row.
 */
package com.azoft.carousellayoutmanager;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A row of items, the first one centred on opening, that scrolls by whole pixels; an item is
 * centred when the scroll is its position times the item width. With circleLayout the row goes on
 * from the last item to the first and back; without it the row stops at its two ends. After each
 * layout or scroll the post-layout listener sees every child with its distance from the centre.
 */
public class CarouselLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;

    private final boolean circleLayout;
    private PostLayoutListener postLayoutListener;
    private int scroll;
    private int itemWidth;

    /** HORIZONTAL is the one orientation there is: the items always stand in a row. */
    public CarouselLayoutManager(int orientation, boolean circleLayout) {
        this.circleLayout = circleLayout;
    }

    public void setPostLayoutListener(PostLayoutListener listener) {
        postLayoutListener = listener;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        if (state.getItemCount() > 0) {
            View first = recycler.getViewForPosition(0);
            addView(first);
            measureChildWithMargins(first, 0, 0);
            itemWidth = getDecoratedMeasuredWidth(first);
            detachAndScrapView(first, recycler);
        }
        fill(recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = state.getItemCount();
        if (count == 0 || itemWidth == 0) {
            return 0;
        }
        int last = (count - 1) * itemWidth;
        int moved = circleLayout ? dx : Math.max(-scroll, Math.min(dx, last - scroll));
        scroll += moved;
        if (circleLayout) {
            scroll = Math.floorMod(scroll, count * itemWidth);
        }
        fill(recycler, state);
        return moved;
    }

    /** Lays out the items that fall in the row, each at most once, around the centred one. */
    private void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        if (count == 0 || itemWidth == 0) {
            recycleScrap(recycler);
            return;
        }
        float middle = getWidth() / 2f;
        float centred = scroll / (float) itemWidth;
        int nearest = Math.round(centred);
        int reach = (int) Math.ceil(middle / itemWidth) + 1;
        int from = nearest - reach, to = nearest + reach;
        if (circleLayout) {
            from = Math.max(from, nearest - (count - 1) / 2);
            to = Math.min(to, nearest + count / 2);
        } else {
            from = Math.max(from, 0);
            to = Math.min(to, count - 1);
        }
        for (int slot = from; slot <= to; slot++) {
            View child = recycler.getViewForPosition(Math.floorMod(slot, count));
            addView(child);
            measureChildWithMargins(child, 0, 0);
            float distance = slot - centred;
            int left = Math.round(middle + distance * itemWidth - itemWidth / 2f);
            layoutDecoratedWithMargins(child, left, getPaddingTop(), left + itemWidth,
                    getPaddingTop() + getDecoratedMeasuredHeight(child));
            if (postLayoutListener != null) {
                postLayoutListener.transformChild(child, distance);
            }
        }
        recycleScrap(recycler);
    }

    private static void recycleScrap(RecyclerView.Recycler recycler) {
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    /** Told of each child after layout, with its distance from the centre in item widths. */
    public interface PostLayoutListener {
        void transformChild(View child, float itemPositionToCenterDiff);
    }
}
