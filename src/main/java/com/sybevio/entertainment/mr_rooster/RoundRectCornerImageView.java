/*
 * Clips the image's drawing to a rounded rectangle that covers the whole view. The path is rebuilt
 * on every draw, so it follows both size changes and setRadius.
 */
package com.sybevio.entertainment.mr_rooster;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its image clipped to a rectangle with rounded corners of the given
 * radius in pixels.
 */
public class RoundRectCornerImageView extends ImageView {
    /**
     * Corner radius in pixels when setRadius is never called.
     */
    private float radius = 18f;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundRectCornerImageView(Context context) {
        super(context);
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * invalidate redraws the view with the new corners.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The clip must be in place before super.onDraw so the image is drawn inside it.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
