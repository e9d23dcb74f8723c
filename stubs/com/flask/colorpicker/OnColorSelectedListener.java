/*
 * Stand-in for the QuadFlask colour picker (com.flask.colorpicker), which is not served here:
 * told of each colour the user taps in the dialog.
 */
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
