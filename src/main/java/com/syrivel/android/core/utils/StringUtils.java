/*
 * Tests whether a string is both non-null and of nonzero length.
 */
package com.syrivel.android.core.utils;

public class StringUtils {
    public static boolean isNotNullAndNotEmpty(String value) {
        return value != null && value.length() > 0;
    }
}
