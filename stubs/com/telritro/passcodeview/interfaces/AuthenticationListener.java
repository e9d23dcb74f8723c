/*
 * Small working replacement for the PIN-pad library com.telritro.passcodeview, which is not served
 * here. The project carries the library's internal PatternGrid and PatternTitle in src; these are the
 * pieces they and PinViewActivity call, under the names they call them.
 */
package com.telritro.passcodeview.interfaces;

/** Authentication listener. */
public interface AuthenticationListener {
    /** The typed PIN matched. */
    void onAuthenticationSuccessful();

    /** The typed PIN did not match. */
    void onAuthenticationFailed();
}
