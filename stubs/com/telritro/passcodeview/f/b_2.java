/*
 * Small working replacement for the PIN-pad library com.telritro.passcodeview, which is not served
 * here. The project carries the library's internal PatternGrid and PatternTitle in src; these are the
 * pieces they and PinViewActivity call, under the names they call them.
 */
package com.telritro.passcodeview.f;

import android.content.Context;

/** The label of each key, 0 to 9, set per key from a string resource. */
public class b_2 {
    private final String[] names = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};

    public String getName(int digit) {
        return names[digit];
    }

    private b_2 set(int digit, Context context, int stringRes) {
        names[digit] = context.getString(stringRes);
        return this;
    }

    public b_2 u(Context context, int stringRes) { return set(0, context, stringRes); }

    public b_2 p(Context context, int stringRes) { return set(1, context, stringRes); }

    public b_2 t(Context context, int stringRes) { return set(2, context, stringRes); }

    public b_2 s(Context context, int stringRes) { return set(3, context, stringRes); }

    public b_2 n(Context context, int stringRes) { return set(4, context, stringRes); }

    public b_2 m(Context context, int stringRes) { return set(5, context, stringRes); }

    public b_2 r(Context context, int stringRes) { return set(6, context, stringRes); }

    public b_2 q(Context context, int stringRes) { return set(7, context, stringRes); }

    public b_2 l(Context context, int stringRes) { return set(8, context, stringRes); }

    public b_2 o(Context context, int stringRes) { return set(9, context, stringRes); }
}
