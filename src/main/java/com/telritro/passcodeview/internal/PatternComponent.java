package com.telritro.passcodeview.internal;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

/**
 * Base interface to initialize and draw a various components on canvas.
 */
public interface PatternComponent {

    /**
     * Init the component or respective resources. This is where you initialize paints, cache layout variables.
     */
    void init();

    /**
     * Returns the component to its initial state. PatternGrid, for one, zeroes its rows and
     * columns, so they must be set again before its next layout.
     */
    void reset();

    /**
     * Read attributes provide in the layout xml.
     *
     * @param attrs {@link AttributeSet} of {@link PatternComponent}.
     */
    void readAttributes(@NonNull AttributeSet attrs);

    /**
     * Layout the {@link PatternComponent}.
     *
     * @param bound bound for the {@link PatternComponent} to calculate relative position.
     */
    void layout(@NonNull Rect bound);

    /**
     * Draw the compunent on the canvas.
     *
     * @param canvas {@link Canvas} on which you have to draw.
     */
    void draw(@NonNull Canvas canvas);
}
