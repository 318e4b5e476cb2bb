/*
 * Single static test for text that should count as missing.
 */
package com.selmero.reader.util;

/**
 * String checks.
 */
public class StringUtil {

    /**
     * True for null, "" and the text "null" (how a missing value often arrives in JSON).
     */
    public static boolean isEmptyNull(String text) {
        // The match is exact: "NULL" or whitespace-only text does not count as empty.
        return text == null || text.length() == 0 || "null".equals(text);
    }
}
