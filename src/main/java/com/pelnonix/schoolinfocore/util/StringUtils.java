/*
 * String checks that treat null and empty alike.
 */
package com.pelnonix.schoolinfocore.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
