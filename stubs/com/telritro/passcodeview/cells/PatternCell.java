/*
 * Small working replacement for the PIN-pad library com.telritro.passcodeview, which is not served
 * here. The project carries the library's internal PatternGrid and PatternTitle in src; these are the
 * pieces they and PinViewActivity call, under the names they call them.
 */
package com.telritro.passcodeview.cells;

import android.graphics.Canvas;
import android.graphics.Rect;

/** One cell of the grid: its area, its place and its state (default or error). */
public abstract class PatternCell {
    protected final Rect bounds;
    protected final CellPosition position;
    protected boolean error;

    public PatternCell(Rect bounds, CellPosition position) {
        this.bounds = bounds;
        this.position = position;
    }

    public abstract void draw(Canvas canvas);

    public boolean contains(float x, float y) {
        return bounds.contains((int) x, (int) y);
    }

    public void markAsError() {
        error = true;
    }

    public void markAsDefault() {
        error = false;
    }

    /** Makes the cells that the grid lays out. */
    public interface CellListener {
        PatternCell createCell(Rect bounds, CellPosition position);
    }
}
