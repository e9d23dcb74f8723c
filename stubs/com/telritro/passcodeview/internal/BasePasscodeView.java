/*
 * Small working replacement for the PIN-pad library com.telritro.passcodeview, which is not served
 * here. The project carries the library's internal PatternGrid and PatternTitle in src; these are the
 * pieces they and PinViewActivity call, under the names they call them.
 */
package com.telritro.passcodeview.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class BasePasscodeView extends View {

    public BasePasscodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No haptic feedback here, so the grid keeps no band free for it. */
    public boolean isHapticEnabled() {
        return false;
    }
}
