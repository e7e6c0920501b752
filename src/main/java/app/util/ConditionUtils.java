/*
 * Null-aware predicates for strings, lists and objects, so callers can test values without their
 * own null checks. A string counts as blank when it is null, only whitespace, or the text "null"
 * in any case. The alias methods near the end delegate to the core checks, so changing a core rule
 * changes every alias too.
 */
package app.util;

import java.util.List;

public class ConditionUtils {

    /**
     * Any null gives true, so two nulls count as different; "Abc" and "aBC" give false.
     */
    public static boolean isDifferentIgnoreCase(String first, String second) {
        return isNull(first) || isNull(second) || !first.equalsIgnoreCase(second);
    }

    /**
     * Any null gives false, so two nulls are not equal here, unlike objectsEqual.
     */
    public static boolean isEqualIgnoreCase(String first, String second) {
        return isNotNull(first) && isNotNull(second) && first.equalsIgnoreCase(second);
    }

    public static boolean listsEqual(List<String> first, List<String> second) {
        // The same reference twice is equal, and so is a null list against an empty one.
        if (first == second || (isEmptyList(first) && isEmptyList(second))) {
            return true;
        }
        // If exactly one list is null at this point, the other one is non-empty, so the result is
        // false.
        if (first != null && second != null) {
            if (first.size() != second.size()) {
                return false;
            }
            // Elements are compared by position, so ["a","b"] and ["b","a"] differ.
            for (int i = 0; i < first.size(); i++) {
                if (!objectsEqual(first.get(i), second.get(i))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public static boolean objectsEqual(Object first, Object second) {
        // Two nulls are equal, and equals is only called on a non-null first argument.
        return first == second || (first != null && first.equals(second));
    }

    public static boolean isBlank(String value) {
        // Whitespace such as "  " and the literal "NULL" both count as blank, not just null.
        return value == null || value.trim().isEmpty() || value.equalsIgnoreCase("null");
    }

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean not(boolean value) {
        return !value;
    }

    public static boolean isNotBlank(String value) {
        return value != null && !value.trim().isEmpty() && !value.equalsIgnoreCase("null");
    }

    public static boolean isNotEmptyList(List<?> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean isNotNull(Object value) {
        return value != null;
    }

    public static boolean isNull(Object value) {
        return value == null;
    }

    public static boolean isTrue(boolean value) {
        return value;
    }

    // The callers also test under these names.

    public static boolean isEmpty(String value) {
        // The blank rules apply, so "  " and "null" are empty too.
        return isBlank(value);
    }

    public static boolean isEmpty(List<?> list) {
        return isEmptyList(list);
    }

    public static boolean isNotEmpty(String value) {
        return isNotBlank(value);
    }

    public static boolean isNotEmpty(List<?> list) {
        return isNotEmptyList(list);
    }

    public static boolean isNullOrEmpty(String value) {
        return isBlank(value);
    }

    public static boolean isNotNullOrEmpty(String value) {
        return isNotBlank(value);
    }

    public static boolean isListEmpty(List<?> list) {
        return isEmptyList(list);
    }

    public static boolean isListNotEmpty(List<?> list) {
        return isNotEmptyList(list);
    }

    public static boolean isEqual(Object first, Object second) {
        return objectsEqual(first, second);
    }

    public static boolean isNotEqual(Object first, Object second) {
        return !objectsEqual(first, second);
    }

    public static boolean isFalse(boolean value) {
        return !value;
    }
}
