/*
 * Stand-in for the QuadFlask colour picker (com.flask.colorpicker), which is not served here:
 * only the wheel type that ActivityPainting names.
 */
package com.flask.colorpicker;

public class ColorPickerView {
    /** How the offered colours are laid out; the stand-in's dialog shows every type as a grid. */
    public enum WHEEL_TYPE {
        FLOWER
    }
}
