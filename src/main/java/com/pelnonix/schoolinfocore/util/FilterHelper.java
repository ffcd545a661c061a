package com.pelnonix.schoolinfocore.util;

public final class FilterHelper {

    private FilterHelper() {
    }

    /**
     * True when the value contains the filter text, ignoring case.
     */
    public static boolean filter(String filterText, String value) {
        return value != null && value.toLowerCase().contains(filterText.toLowerCase());
    }
}
