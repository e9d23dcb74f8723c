/*
 * Small working replacement for the PIN-pad library com.telritro.passcodeview, which is not served
 * here. The project carries the library's internal PatternGrid and PatternTitle in src; these are the
 * pieces they and PinViewActivity call, under the names they call them.
 */
package com.telritro.passcodeview.keys;

import android.content.res.Resources;
import android.view.View;

import com.telritro.passcodeview.ColorUtils;

public class RoundKey {

    /** Key settings, each given as a resource id and kept resolved. */
    public static class Builder {
        private final View view;
        public float padding;
        public int strokeColor;
        public float strokeWidth;
        public int textColor;
        public float textSize;

        public Builder(View view) {
            this.view = view;
        }

        private Resources res() {
            return view.getResources();
        }

        /** Padding (dimen). */
        public Builder setKeyPadding(int dimenRes) {
            padding = res().getDimension(dimenRes);
            return this;
        }

        /** Stroke colour (color). */
        public Builder setKeyStrokeColorResource(int colorRes) {
            strokeColor = ColorUtils.getColor(view.getContext(), colorRes);
            return this;
        }

        /** Stroke width (dimen). */
        public Builder setKeyStrokeWidth(int dimenRes) {
            strokeWidth = res().getDimension(dimenRes);
            return this;
        }

        /** Text colour (color). */
        public Builder setKeyTextColorResource(int colorRes) {
            textColor = ColorUtils.getColor(view.getContext(), colorRes);
            return this;
        }

        /** Text size (dimen). */
        public Builder setKeyTextSize(int dimenRes) {
            textSize = res().getDimension(dimenRes);
            return this;
        }
    }
}
