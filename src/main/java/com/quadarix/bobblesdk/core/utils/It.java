package com.quadarix.bobblesdk.core.utils;

import java.util.List;

public class It {

    /**
     * Any null counts as different, even two nulls. Non-null strings are compared ignoring case.
     */
    public static boolean isNotSame(String char1, String char2) {
        if (It.isNull(char1) || It.isNull(char2)) {
            return true;
        }
        return !char1.equalsIgnoreCase(char2);
    }

    /**
     * Two nulls are not the same. Non-null strings match ignoring case, e.g. "Hi" and "HI".
     */
    public static boolean isSame(String char1, String char2) {
        if (It.isNull(char1) || It.isNull(char2)) {
            return false;
        }
        return char1.equalsIgnoreCase(char2);
    }

    /**
     * Null and empty lists count as equal to each other. Elements are compared with equals, so
     * case matters here, unlike isSame(String, String).
     */
    public static boolean isSame(List<String> list1, List<String> list2) {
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

    /**
     * This is null-safe equality, where two nulls are equal.
     */
    public static boolean equals(Object char1, Object char2) {
        return (char1 == char2) || (char1 != null && char1.equals(char2));
    }

    /**
     * The literal text "null" in any case, e.g. "NULL", counts as empty.
     */
    public static boolean isEmpty(String char1) {
        return char1 == null || char1.isEmpty() || char1.equalsIgnoreCase("null");
    }

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isFalse(boolean b) {
        return !b;
    }

    public static boolean isNotEmpty(String char1) {
        return char1 != null && !char1.isEmpty() && !char1.equalsIgnoreCase("null");
    }

    public static boolean isNotEmptyList(List<?> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean isNotNull(Object char1) {
        return char1 != null;
    }

    public static boolean isNotSame(int char1, int char2) {
        return char1 != char2;
    }

    public static boolean isNotSame(long char1, long char2) {
        return char1 != char2;
    }

    public static boolean isNotZero(int char1) {
        return char1 != 0;
    }

    /**
     * A null argument returns false.
     */
    public static boolean isNotZero(Long char1) {
        return char1 != null && char1 != 0L;
    }

    public static boolean isNull(Object char1) {
        return char1 == null;
    }

    public static boolean isSame(int char1, int char2) {
        return char1 == char2;
    }

    public static boolean isSame(long char1, long char2) {
        return char1 == char2;
    }

    public static boolean isTrue(boolean b) {
        return b;
    }

    public static boolean isZero(int char1) {
        return char1 == 0;
    }

    public static boolean isZero(Long char1) {
        return char1 != null && char1 == 0L;
    }
}
