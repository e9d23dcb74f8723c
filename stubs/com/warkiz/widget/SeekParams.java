/*
 * Stand-in for warkiz IndicatorSeekBar (com.warkiz.widget), which is not served here: what a
 * seek reports, the bar's new progress.
 */
package com.warkiz.widget;

public class SeekParams {
    public int progress;
}
