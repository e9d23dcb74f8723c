/*
 * Draws a single centred title line above the pattern grid. The title text and colour come from
 * layout attributes, the setters or resetTitle. init builds the paint from the current colour, so
 * readAttributes should come before init, and init before layout, which reads the paint's text
 * size.
 */
package com.telritro.passcodeview.internal;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.telritro.passcodeview.ColorUtils;
import com.telritro.passcodeview.R;

/**
 * Component to draw and manage pattern title.
 */
public final class PatternTitle extends BaseComponent {
    private Paint paint;
    private String titleText = "Enter pattern";
    private int titleColor;
    private Rect titleRect;


    public PatternTitle(@NonNull BasePasscodeView patternView) {
        super(patternView);
    }

    @Override
    public void init() {
        // The paint captures titleColor at this moment, which is why each colour change calls init
        // again.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(titleColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getContext().getResources().getDimension(R.dimen.lib_title_text_size));
    }

    @Override
    public void reset() {
    }

    @Override
    public void readAttributes(@NonNull AttributeSet attrs) {
        final TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs,
                R.styleable.PatternView, 0, 0);

        try {
            titleText = typedArray.hasValue(R.styleable.PatternView_titleText) ?
                    typedArray.getString(R.styleable.PatternView_titleText) : "Enter pattern";
            titleColor = typedArray.getColor(R.styleable.PatternView_titleTextColor,
                    getContext().getResources().getColor(R.color.lib_key_default_color));
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    public void layout(@NonNull Rect rect) {
        titleRect = new Rect();
        titleRect.left = rect.left;
        titleRect.right = rect.right;
        // The title sits in the top 20% of the rect, raised by two vertical margins. For top 0,
        // height 1000, a margin of 8 and text size 40, the bottom is 184 and the top is 144.
        titleRect.bottom = rect.top + (int) (rect.height() * 0.2f
                - getContext().getResources().getDimension(R.dimen.lib_divider_vertical_margin) * 2);
        titleRect.top = (int) (titleRect.bottom - paint.getTextSize());
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The baseline is one margin above titleRect.top, so in that example the text is drawn
        // centred at y 136.
        canvas.drawText(titleText,
                titleRect.exactCenterX(),
                titleRect.top - (int) getContext().getResources().getDimension(R.dimen.lib_divider_vertical_margin),
                paint);
    }

    @NonNull
    public String getTitleText() {
        return titleText;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void onAttach() {
    }

    public void onDetach() {
    }

    /**
     * Restores the default text and colour, then rebuilds the paint so the colour takes effect.
     */
    public void resetTitle() {
        titleText = "Enter pattern";
        titleColor = ColorUtils.getColor(getContext(), R.color.lib_key_default_color);
        init();
    }

    public void setTitleText(@NonNull String title) {
        // No init call is needed, because draw reads titleText on every call.
        this.titleText = title;
    }

    public void setTitleColor(int textColor) {
        this.titleColor = textColor;
        init();
    }
}
