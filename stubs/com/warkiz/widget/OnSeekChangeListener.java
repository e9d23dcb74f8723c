/*
 * Stand-in for warkiz IndicatorSeekBar (com.warkiz.widget), which is not served here: its change
 * listener as ActivityPainting implements it.
 */
package com.warkiz.widget;

public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
