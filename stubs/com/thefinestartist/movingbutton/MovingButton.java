// Stand-in for the MovingButton library (com.thefinestartist:movingbutton), which the registry
// does not serve: a button the finger drags sideways (up to movementLeft/movementRight pixels)
// that springs back to its origin on release, reporting the side it is on while it moves.
package com.thefinestartist.movingbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.thefinestartist.movingbutton.enums.ButtonPosition;

public class MovingButton extends android.widget.Button {

    /** Told of each move with the touch action and the side the button is on. */
    public interface OnPositionChangedListener {
        void onPositionChanged(int action, ButtonPosition position);
    }

    private int movementLeft, movementRight;
    private float downX;
    private OnPositionChangedListener listener;

    public MovingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        movementLeft = movementRight = (int) (80 * getResources().getDisplayMetrics().density);
    }

    public void setMovementLeft(int movementLeft) {
        this.movementLeft = movementLeft;
    }

    public void setOnPositionChangedListener(OnPositionChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                moveTo(0, event.getAction());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(Math.max(-movementLeft, Math.min(movementRight, event.getRawX() - downX)), event.getAction());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                animate().translationX(0).setDuration(150).start();
                report(0, event.getAction());
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveTo(float x, int action) {
        setTranslationX(x);
        report(x, action);
    }

    private void report(float x, int action) {
        if (listener != null) {
            listener.onPositionChanged(action, x < 0 ? ButtonPosition.LEFT
                    : x > 0 ? ButtonPosition.RIGHT : ButtonPosition.ORIGIN);
        }
    }
}
