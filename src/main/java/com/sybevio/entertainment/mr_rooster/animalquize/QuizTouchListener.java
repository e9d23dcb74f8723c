/*
 * Turns single taps on a RecyclerView into item clicks. RecyclerView offers each touch event to
 * onInterceptTouchEvent, which finds the row under the finger and passes the event to a
 * GestureDetector. OnQuizItemClickListener is called with that row and its adapter position only
 * when the detector reports a completed single tap. The method always returns false, so it never
 * claims the touch stream.
 */
package com.sybevio.entertainment.mr_rooster.animalquize;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class QuizTouchListener implements RecyclerView.OnItemTouchListener {
    GestureDetector gestureDetector;
    private OnQuizItemClickListener listener;

    public QuizTouchListener(Context context, OnQuizItemClickListener itemClickListener) {
        listener = itemClickListener;
        gestureDetector = new GestureDetector(context, new
                GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return true;
                    }
                });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

        View child = rv.findChildViewUnder(e.getX(), e.getY());

        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            // getChildAdapterPosition can return RecyclerView.NO_POSITION when the row's adapter
            // position is not known at that moment.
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

    public interface OnQuizItemClickListener {
        void onItemClick(View view, int position);
    }
}
