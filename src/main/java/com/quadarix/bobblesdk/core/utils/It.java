/*
 * Provides null-tolerant comparison and emptiness checks for strings, lists and numbers, as static
 * helpers on a class that cannot be instantiated. String comparisons ignore case. The string
 * emptiness checks also treat the literal text "null", in any case, as empty.
 */
package com.quadarix.bobblesdk.core.utils;

import java.util.List;

public class It {

    /**
     * Any null argument counts as different, even when both are null. So isNotSame(null, null)
     * returns true and isSame(null, null) returns false.
     */
    public static boolean isNotSame(String first, String second) {
        if (It.isNull(first) || It.isNull(second)) {
            return true;
        }
        return !first.equalsIgnoreCase(second);
    }

    public static boolean isSame(String first, String second) {
        if (It.isNull(first) || It.isNull(second)) {
            return false;
        }
        return first.equalsIgnoreCase(second);
    }

    public static boolean isSame(List<String> list1, List<String> list2) {
        // Identical references match first, which includes two nulls. Next, any pair of null or
        // empty lists matches, such as null and an empty list. Otherwise the sizes must be equal
        // and the elements are compared in order with equals, which is case-sensitive, unlike
        // isSame for strings.
        if (list1 == list2) {
            return true;
        }
        if (It.isEmptyList(list1) && It.isEmptyList(list2)) {
            return true;
        }
        if (list1 == null || list2 == null || list1.size() != list2.size()) {
            return false;
        }
        for (int i = 0; i < list1.size(); i++) {
            if (!It.equals(list1.get(i), list2.get(i)))
                return false;
        }
        return true;
    }

    private It() {
    }

    public static boolean equals(Object first, Object second) {
        return (first == second) || (first != null && first.equals(second));
    }

    public static boolean isEmpty(String value) {
        // For example, null, "" and "NULL" all return true, while " " returns false.
        return value == null || value.isEmpty() || value.equalsIgnoreCase("null");
    }

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isFalse(boolean b) {
        return !b;
    }

    public static boolean isNotEmpty(String value) {
        return value != null && !value.isEmpty() && !value.equalsIgnoreCase("null");
    }

    public static boolean isNotEmptyList(List<?> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean isNotNull(Object value) {
        return value != null;
    }

    public static boolean isNotSame(int first, int second) {
        return first != second;
    }

    public static boolean isNotSame(long first, long second) {
        return first != second;
    }

    public static boolean isNotZero(int value) {
        return value != 0;
    }

    /**
     * A null Long counts as neither zero nor non-zero, so both isZero(null) and isNotZero(null)
     * return false.
     */
    public static boolean isNotZero(Long value) {
        return value != null && value != 0L;
    }

    public static boolean isNull(Object value) {
        return value == null;
    }

    public static boolean isSame(int first, int second) {
        return first == second;
    }

    public static boolean isSame(long first, long second) {
        return first == second;
    }

    public static boolean isTrue(boolean b) {
        return b;
    }

    public static boolean isZero(int value) {
        return value == 0;
    }

    public static boolean isZero(Long value) {
        return value != null && value == 0L;
    }
}
