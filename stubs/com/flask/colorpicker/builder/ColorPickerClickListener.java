/*
 * Stand-in for the QuadFlask colour picker (com.flask.colorpicker), which is not served here:
 * the confirm button's listener, handed the chosen colour and every colour offered.
 */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
