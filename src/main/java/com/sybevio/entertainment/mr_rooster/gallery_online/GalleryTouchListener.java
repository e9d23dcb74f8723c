/*
 * Turns single taps on a RecyclerView into item clicks, which ActivityGallery uses to move its
 * pager to the tapped thumbnail. Each touch event reaches onInterceptTouchEvent, which finds the
 * row under the finger and passes the event to the GestureDetector. OnGalleryItemClickListener is
 * called only when the detector reports a completed single tap. The method always returns false,
 * so the RecyclerView keeps handling scrolling.
 */
package com.sybevio.entertainment.mr_rooster.gallery_online;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GalleryTouchListener implements RecyclerView.OnItemTouchListener {
    GestureDetector gestureDetector;
    private OnGalleryItemClickListener listener;

    public GalleryTouchListener(Context context, OnGalleryItemClickListener itemClickListener) {
        listener = itemClickListener;
        gestureDetector = new GestureDetector(context, new
                GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        // Returning true makes gestureDetector.onTouchEvent report true for the up
                        // event that ends a single tap, which is when the click is delivered. Down
                        // and move events report false.
                        return true;
                    }
                });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

        View child = rv.findChildViewUnder(e.getX(), e.getY());

        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(child, rv.getChildAdapterPosition(child));
        }

        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface OnGalleryItemClickListener {
        void onItemClick(View view, int position);
    }
}
