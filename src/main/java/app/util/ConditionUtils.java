package app.util;

import java.util.List;

public class ConditionUtils {

    /**
     * Null on either side counts as different, so two nulls differ here and are not equal in
     * isEqualIgnoreCase.
     */
    public static boolean isDifferentIgnoreCase(String str, String str2) {
        return isNull(str) || isNull(str2) || !str.equalsIgnoreCase(str2);
    }

    public static boolean isEqualIgnoreCase(String str, String str2) {
        return isNotNull(str) && isNotNull(str2) && str.equalsIgnoreCase(str2);
    }

    /**
     * Null and empty lists count as equal. Elements compare in order with null-aware equality, so
     * [a, b] and [b, a] differ.
     */
    public static boolean listsEqual(List<String> list, List<String> list2) {
        if (list == list2 || (isEmptyList(list) && isEmptyList(list2))) {
            return true;
        }
        if (list != null && list2 != null) {
            if (list.size() != list2.size()) {
                return false;
            }
            for (int i = 0; i < list.size(); i++) {
                if (!objectsEqual(list.get(i), list2.get(i))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public static boolean objectsEqual(Object obj, Object obj2) {
        return obj == obj2 || (obj != null && obj.equals(obj2));
    }

    /**
     * The "null" check runs on the untrimmed text: " NULL" is not blank.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty() || str.equalsIgnoreCase("null");
    }

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean not(boolean z) {
        return !z;
    }

    /**
     * Exact negation of isBlank.
     */
    public static boolean isNotBlank(String str) {
        return str != null && !str.trim().isEmpty() && !str.equalsIgnoreCase("null");
    }

    public static boolean isNotEmptyList(List<?> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean isNotNull(Object obj) {
        return obj != null;
    }

    public static boolean isNull(Object obj) {
        return obj == null;
    }

    public static boolean isTrue(boolean z) {
        return z;
    }

    // The callers also test under these names.

    public static boolean isEmpty(String str) {
        return isBlank(str);
    }

    public static boolean isEmpty(List<?> list) {
        return isEmptyList(list);
    }

    public static boolean isNotEmpty(String str) {
        return isNotBlank(str);
    }

    public static boolean isNotEmpty(List<?> list) {
        return isNotEmptyList(list);
    }

    public static boolean isNullOrEmpty(String str) {
        return isBlank(str);
    }

    public static boolean isNotNullOrEmpty(String str) {
        return isNotBlank(str);
    }

    public static boolean isListEmpty(List<?> list) {
        return isEmptyList(list);
    }

    public static boolean isListNotEmpty(List<?> list) {
        return isNotEmptyList(list);
    }

    public static boolean isEqual(Object obj, Object obj2) {
        return objectsEqual(obj, obj2);
    }

    public static boolean isNotEqual(Object obj, Object obj2) {
        return !objectsEqual(obj, obj2);
    }

    public static boolean isFalse(boolean z) {
        return !z;
    }
}
