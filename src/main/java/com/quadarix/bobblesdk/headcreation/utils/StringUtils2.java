/*
 * Treats null, the empty string and the text null in any letter case as empty.
 */
package com.quadarix.bobblesdk.headcreation.utils;

public class StringUtils2 {
    public static boolean isEmptyOrNullString(String str) {
        return str == null || str.isEmpty() || str.equalsIgnoreCase("null");
    }
}
