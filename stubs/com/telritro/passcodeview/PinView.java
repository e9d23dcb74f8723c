/*
 * Small working replacement for the PIN-pad library com.telritro.passcodeview, which is not served
 * here. The project carries the library's internal PatternGrid and PatternTitle in src; these are the
 * pieces they and PinViewActivity call, under the names they call them.
 */
package com.telritro.passcodeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.telritro.passcodeview.cells.CellPosition;
import com.telritro.passcodeview.cells.PatternCell;
import com.telritro.passcodeview.authenticator.PasscodeViewPinAuthenticator;
import com.telritro.passcodeview.indicators.CircleIndicator;
import com.telritro.passcodeview.interfaces.AuthenticationListener;
import com.telritro.passcodeview.internal.BasePasscodeView;
import com.telritro.passcodeview.internal.PatternGrid;
import com.telritro.passcodeview.internal.PatternTitle;
import com.telritro.passcodeview.keys.KeyNamesBuilder;
import com.telritro.passcodeview.keys.RoundKey;

import java.util.Arrays;

/**
 * A keypad: the title, one indicator per typed digit and the keys 1-9 and 0 in a 4 x 3 grid. Each
 * key press adds a digit and asks the authenticator; a match calls the listener's
 * onAuthenticationSuccessful(). With a PIN length of 0 the PIN may have any length, so the check
 * runs after every digit and a mismatch counts once as many digits are typed as the PIN has; then
 * onAuthenticationFailed() is called and the typed digits are cleared.
 */
public class PinView extends BasePasscodeView {
    private final PatternGrid grid = new PatternGrid(this);
    private final PatternTitle title = new PatternTitle(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();

    private PasscodeViewPinAuthenticator authenticator;
    private AuthenticationListener listener;
    private RoundKey.Builder key;
    private CircleIndicator.Builder indicator;
    private KeyNamesBuilder keyNames = new KeyNamesBuilder();
    private int pinLength;
    private int[] typed = new int[0];

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            title.readAttributes(attrs);
        } else {
            title.resetTitle();
        }
        title.init();
        grid.setRows(4);
        grid.setColumns(3);
        grid.setCellListener(KeyCell::new);
    }

    public void setPinAuthenticator(PasscodeViewPinAuthenticator authenticator) {
        this.authenticator = authenticator;
    }

    public void setAuthenticationListener(AuthenticationListener listener) {
        this.listener = listener;
    }

    public void setKey(RoundKey.Builder key) {
        this.key = key;
        invalidate();
    }

    public void setIndicator(CircleIndicator.Builder indicator) {
        this.indicator = indicator;
        invalidate();
    }

    public void setKeyNames(KeyNamesBuilder keyNames) {
        this.keyNames = keyNames;
        invalidate();
    }

    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
    }

    public void setTitle(String text) {
        title.setTitleText(text);
        invalidate();
    }

    public int[] getCurrentTypedPin() {
        return typed.clone();
    }

    public void setCurrentTypedPin(int[] pin) {
        typed = pin == null ? new int[0] : pin.clone();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, w, h);
        grid.layout(bounds);
        title.layout(bounds);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bounds.isEmpty()) {
            return;
        }
        title.draw(canvas);
        grid.draw(canvas);
        float radius = indicator != null ? indicator.radius : 8f;
        float y = bounds.height() * 0.15f;
        float step = radius * 3;
        float x = bounds.exactCenterX() - step * (typed.length - 1) / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(indicator != null ? indicator.fillColor : title.getTitleColor());
        for (int i = 0; i < typed.length; i++) {
            canvas.drawCircle(x + i * step, y, radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && !bounds.isEmpty()) {
            PatternCell cell = grid.findCellAt(event.getX(), event.getY());
            if (cell instanceof KeyCell && ((KeyCell) cell).digit >= 0) {
                press(((KeyCell) cell).digit);
                performClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void press(int digit) {
        typed = Arrays.copyOf(typed, typed.length + 1);
        typed[typed.length - 1] = digit;
        invalidate();
        if (authenticator == null) {
            return;
        }
        if (authenticator.isValidPin(typed)) {
            if (listener != null) {
                listener.onAuthenticationSuccessful();
            }
        } else if (pinLength > 0 ? typed.length >= pinLength : !authenticator.needsMoreDigits(typed)) {
            typed = new int[0];
            if (listener != null) {
                listener.onAuthenticationFailed();
            }
        }
    }

    /** One key: digits 1-9 fill the first three rows, 0 sits in the middle of the last one. */
    private class KeyCell extends PatternCell {
        final int digit;

        KeyCell(Rect rect, CellPosition position) {
            super(rect, position);
            if (position.row < 3) {
                digit = position.row * 3 + position.column + 1;
            } else {
                digit = position.column == 1 ? 0 : -1;
            }
        }

        @Override
        public void draw(Canvas canvas) {
            if (digit < 0) {
                return;
            }
            float padding = key != null ? key.padding : 8f;
            float radius = Math.min(bounds.width(), bounds.height()) / 2f - padding;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(key != null ? key.strokeWidth : 2f);
            paint.setColor(key != null ? key.strokeColor : title.getTitleColor());
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(key != null ? key.textSize : 40f);
            paint.setColor(error ? 0xFFFF5252 : key != null ? key.textColor : title.getTitleColor());
            canvas.drawText(keyNames.getName(digit), bounds.exactCenterX(),
                    bounds.exactCenterY() - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
