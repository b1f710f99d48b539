package com.vallalix.android.tapzoo.util;

import com.google.common.primitives.Ints;

/**
 * Integer helpers.
 */
public class IntMath {
    private IntMath() {
    }

    /** The largest of the given values. */
    public static int max(int... values) {
        // Throws IllegalArgumentException when called with no values.
        return Ints.max(values);
    }
}
