/*
 * Small working replacement for the PIN-pad library com.telritro.passcodeview, which is not served
 * here. The project carries the library's internal PatternGrid and PatternTitle in src; these are the
 * pieces they and PinViewActivity call, under the names they call them.
 */
package com.telritro.passcodeview.internal;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class BaseComponent implements PatternComponent {
    private final BasePasscodeView passcodeView;

    public BaseComponent(@NonNull BasePasscodeView passcodeView) {
        this.passcodeView = passcodeView;
    }

    public BasePasscodeView getPasscodeView() {
        return passcodeView;
    }

    public Context getContext() {
        return passcodeView.getContext();
    }
}
