/*
 * Stand-in for warkiz IndicatorSeekBar (com.warkiz.widget), which is not served here: its change
 * listener under the names ActivityPainting implements (a = touch started, b = touch stopped).
 */
package com.warkiz.widget;

public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void a(IndicatorSeekBar seekBar);

    void b(IndicatorSeekBar seekBar);
}
