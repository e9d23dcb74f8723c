/*
 * Small working replacement for the PIN-pad library com.telritro.passcodeview, which is not served
 * here. The project carries the library's internal PatternGrid and PatternTitle in src; these are the
 * pieces they and PinViewActivity call, under the names they call them.
 */
package com.telritro.passcodeview.authenticator;

import java.util.Arrays;

/** Authenticator over a fixed PIN. */
public class PasscodeViewPinAuthenticator {
    private final int[] pin;

    public PasscodeViewPinAuthenticator(int[] pin) {
        this.pin = pin.clone();
    }

    /** True when the typed digits are the PIN. */
    public boolean isValidPin(int[] typed) {
        return Arrays.equals(pin, typed);
    }

    /** True while fewer digits are typed than the PIN has, so a match may still come. */
    public boolean needsMoreDigits(int[] typed) {
        return typed.length < pin.length;
    }
}
