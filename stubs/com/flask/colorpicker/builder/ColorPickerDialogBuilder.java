/*
 * Stand-in for the QuadFlask colour picker (com.flask.colorpicker), which is not served here:
 * the builder members that ActivityPainting calls (lightnessSliderOnly asks for a slider that this
 * plain dialog does not have). It builds a dialog
 * offering "density" colours round the hue wheel, starting from the initial colour; a tap selects
 * one, confirm hands the selected one on.
 */
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {
    private final AlertDialog.Builder builder;
    private final Context context;
    private int selectedColor;
    private int density = 10;
    private OnColorSelectedListener selectedListener;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int initialColor) {
        selectedColor = initialColor;
        return this;
    }

    /**
     * The wheel type is ignored in this stub, which always shows a grid of swatches; the QuadFlask
     * library draws its wheel in the chosen type.
     */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    /**
     * Here density is the number of swatches, 10 unless set, five to a row; in the library it sets
     * how finely the wheel is divided.
     */
    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder lightnessSliderOnly() {
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        selectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, final ColorPickerClickListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(dialog, selectedColor, colors());
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    /** The offered colours: the initial one, then its hue turned in equal steps. */
    Integer[] colors() {
        Integer[] colors = new Integer[density];
        float[] hsv = new float[3];
        Color.colorToHSV(selectedColor, hsv);
        float start = hsv[0];
        for (int n = 0; n < density; n++) {
            // With density 10 and a starting hue of 30, the hues are 30, 66, 102 and so on up to
            // 354.
            hsv[0] = (start + 360f * n / density) % 360f;
            colors[n] = Color.HSVToColor(hsv);
        }
        return colors;
    }

    public AlertDialog build() {
        final Integer[] colors = colors();
        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        for (int n = 0; n < colors.length; n++) {
            if (n % 5 == 0) {
                row = new LinearLayout(context);
                grid.addView(row);
            }
            final View swatch = new View(context);
            swatch.setBackgroundColor(colors[n]);
            swatch.setTag(colors[n]);
            swatch.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedColor = (Integer) v.getTag();
                    if (selectedListener != null) selectedListener.onColorSelected(selectedColor);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(4, 4, 4, 4);
            row.addView(swatch, params);
        }
        builder.setView(grid);
        return builder.create();
    }
}
