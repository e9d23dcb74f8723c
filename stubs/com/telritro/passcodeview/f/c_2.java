/*
 * Small working replacement for the PIN-pad library com.telritro.passcodeview, which is not served
 * here. The project carries the library's internal PatternGrid and PatternTitle in src; these are the
 * pieces they and PinViewActivity call, under the names they call them.
 */
package com.telritro.passcodeview.f;

import android.content.res.Resources;
import android.view.View;

import com.telritro.passcodeview.ColorUtils;

public class c_2 {

    /** Key settings, each given as a resource id and kept resolved. */
    public static class d_2 {
        private final View view;
        public float padding;
        public int strokeColor;
        public float strokeWidth;
        public int textColor;
        public float textSize;

        public d_2(View view) {
            this.view = view;
        }

        private Resources res() {
            return view.getResources();
        }

        /** Padding (dimen). */
        public d_2 j(int dimenRes) {
            padding = res().getDimension(dimenRes);
            return this;
        }

        /** Stroke colour (color). */
        public d_2 k(int colorRes) {
            strokeColor = ColorUtils.getColor(view.getContext(), colorRes);
            return this;
        }

        /** Stroke width (dimen). */
        public d_2 l(int dimenRes) {
            strokeWidth = res().getDimension(dimenRes);
            return this;
        }

        /** Text colour (color). */
        public d_2 m(int colorRes) {
            textColor = ColorUtils.getColor(view.getContext(), colorRes);
            return this;
        }

        /** Text size (dimen). */
        public d_2 n(int dimenRes) {
            textSize = res().getDimension(dimenRes);
            return this;
        }
    }
}
