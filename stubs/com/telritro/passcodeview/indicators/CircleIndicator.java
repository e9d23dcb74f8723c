/*
 * Small working replacement for the PIN-pad library com.telritro.passcodeview, which is not served
 * here. The project carries the library's internal PatternGrid and PatternTitle in src; these are the
 * pieces they and PinViewActivity call, under the names they call them.
 */
package com.telritro.passcodeview.indicators;

import android.content.res.Resources;
import android.view.View;

import com.telritro.passcodeview.ColorUtils;

public class CircleIndicator {

    /** Indicator settings, each given as a resource id and kept resolved. */
    public static class Builder {
        private final View view;
        public float radius;
        public int fillColor;
        public int strokeColor;
        public float strokeWidth;

        public Builder(View view) {
            this.view = view;
        }

        private Resources res() {
            return view.getResources();
        }

        /** Radius (dimen). */
        public Builder setIndicatorRadius(int dimenRes) {
            radius = res().getDimension(dimenRes);
            return this;
        }

        /** Fill colour (color). */
        public Builder setIndicatorFilledColorResource(int colorRes) {
            fillColor = ColorUtils.getColor(view.getContext(), colorRes);
            return this;
        }

        /** Stroke colour (color). */
        public Builder setIndicatorStrokeColorResource(int colorRes) {
            strokeColor = ColorUtils.getColor(view.getContext(), colorRes);
            return this;
        }

        /** Stroke width (dimen). */
        public Builder setIndicatorStrokeWidth(int dimenRes) {
            strokeWidth = res().getDimension(dimenRes);
            return this;
        }
    }
}
