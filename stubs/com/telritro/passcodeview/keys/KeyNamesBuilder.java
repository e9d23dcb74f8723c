/*
 * Small working replacement for the PIN-pad library com.telritro.passcodeview, which is not served
 * here. The project carries the library's internal PatternGrid and PatternTitle in src; these are the
 * pieces they and PinViewActivity call, under the names they call them.
 */
package com.telritro.passcodeview.keys;

import android.content.Context;

/** The label of each key, 0 to 9, set per key from a string resource. */
public class KeyNamesBuilder {
    private final String[] names = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};

    public String getName(int digit) {
        return names[digit];
    }

    private KeyNamesBuilder set(int digit, Context context, int stringRes) {
        names[digit] = context.getString(stringRes);
        return this;
    }

    public KeyNamesBuilder setKeyZero(Context context, int stringRes) { return set(0, context, stringRes); }

    public KeyNamesBuilder setKeyOne(Context context, int stringRes) { return set(1, context, stringRes); }

    public KeyNamesBuilder setKeyTwo(Context context, int stringRes) { return set(2, context, stringRes); }

    public KeyNamesBuilder setKeyThree(Context context, int stringRes) { return set(3, context, stringRes); }

    public KeyNamesBuilder setKeyFour(Context context, int stringRes) { return set(4, context, stringRes); }

    public KeyNamesBuilder setKeyFive(Context context, int stringRes) { return set(5, context, stringRes); }

    public KeyNamesBuilder setKeySix(Context context, int stringRes) { return set(6, context, stringRes); }

    public KeyNamesBuilder setKeySeven(Context context, int stringRes) { return set(7, context, stringRes); }

    public KeyNamesBuilder setKeyEight(Context context, int stringRes) { return set(8, context, stringRes); }

    public KeyNamesBuilder setKeyNine(Context context, int stringRes) { return set(9, context, stringRes); }
}
