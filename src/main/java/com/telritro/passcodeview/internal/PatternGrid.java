/*
 * Lays out and draws a rows-by-columns grid of pattern cells inside the bounds the passcode view
 * passes in. The size comes from layout attributes (3 by 3 by default), setDefaultSize or the
 * setters, and reset sets both to zero. layout then asks the cell listener to create one cell per
 * slot. layout needs a listener and nonzero rows and columns, and it must run before draw,
 * findCellAt, resetCells or clearCells, which all walk the list it builds.
 */
package com.telritro.passcodeview.internal;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telritro.passcodeview.R;
import com.telritro.passcodeview.cells.CellPosition;
import com.telritro.passcodeview.cells.PatternCell;

import java.util.ArrayList;

/**
 * Grid of pattern cells.
 */
public final class PatternGrid extends BaseComponent {
    private Rect bounds;
    private ArrayList<PatternCell> cells;
    private PatternCell.CellListener listener;
    private boolean sidePadding = false;
    private int columns = 0;
    private int rows = 0;


    public PatternGrid(@NonNull BasePasscodeView patternView) {
        super(patternView);
        bounds = new Rect();
    }

    @Override
    public void init() {
    }

    @Override
    public void reset() {
        this.columns = 0;
        this.rows = 0;
    }

    @Override
    public void readAttributes(@NonNull AttributeSet attrs) {
        final TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs,
                R.styleable.PatternView, 0, 0);

        try {
            rows = typedArray.getInt(R.styleable.PatternView_noOfRows, 3);
            columns = typedArray.getInt(R.styleable.PatternView_noOfColumns, 3);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    public void layout(@NonNull Rect rect) {
        // The grid starts 20% down the given rect and, with haptics enabled, stops 14% short of
        // its bottom. For a 900 by 1000 rect at top 0 with haptics on, the bounds run from 200 to
        // 860, 660 pixels tall.
        final double padding = sidePadding ? 0.3 : 0;
        bounds.left = (int) (rect.width() * padding);
        bounds.right = rect.width();
        bounds.top = (int) (rect.top + rect.height() * 0.2f);
        bounds.bottom = (int) (rect.bottom - rect.height() * (getPasscodeView().isHapticEnabled() ? 0.14f : 0));

        // Both sizes are integer divisions done before the float conversion, so remainders are
        // dropped: 660 / 3 gives 220, and 661 / 3 also gives 220.
        final float cellHeight = bounds.height() / rows;
        final float cellWidth = bounds.width() / columns;

        int column;
        int row;
        Rect cellRect;
        // A fresh list is built on every layout, so earlier cells and their states are discarded.
        cells = new ArrayList<>();

        // Columns form the outer loop, so cells are stored column by column at index column * rows
        // + row. In a 3 by 3 grid, index 3 is row 0, column 1.
        for (column = 0; column < columns; column++) {
            for (row = 0; row < rows; row++) {

                cellRect = new Rect();
                cellRect.left = (int) (column * cellWidth + bounds.left);
                cellRect.right = (int) (cellRect.left + cellWidth);
                cellRect.top = (int) (row * cellHeight + bounds.top);
                cellRect.bottom = (int) (cellRect.top + cellHeight);

                cells.add(listener.createCell(cellRect, new CellPosition(row, column)));
            }
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        for (PatternCell cell : cells)
            cell.draw(canvas);
    }

    @Nullable
    public PatternCell findCellAt(float x, float y) {
        // Returns the first cell in list order whose area contains the point, or null when the
        // point is outside every cell.
        for (PatternCell cell : cells) {
            if (cell.contains(x, y))
                return cell;
        }
        return null;
    }

    public PatternCell.CellListener getListener() {
        return listener;
    }

    public int getColumns() {
        return columns;
    }

    public int getRows() {
        return rows;
    }

    /**
     * Marks every cell with the error state, not the default one.
     */
    public void resetCells() {
        for (PatternCell cell : cells)
            cell.markAsError();
    }

    public void clearCells() {
        for (PatternCell cell : cells)
            cell.markAsDefault();
    }

    public void setCellListener(@NonNull PatternCell.CellListener listener) {
        this.listener = listener;
    }

    public void setDefaultSize() {
        this.rows = 3;
        this.columns = 3;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }
}
