/*
 * True for null or a zero-length string; a string of spaces counts as not empty.
 */
package com.vellenia.net.util;

public class StrUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
