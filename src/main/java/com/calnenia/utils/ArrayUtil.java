package com.calnenia.utils;

/**
 * Searches in arrays.
 */
public class ArrayUtil {

    /**
     * Throws so that no instance can be made, even by reflection.
     */
    private ArrayUtil() {
        throw new AssertionError();
    }

    /**
     * The first element that matches object: equal to it when byEquals, else the same instance;
     * null when there is none.
     */
    @SuppressWarnings("unchecked")
    public static <V> V findFirst(Object[] array, V object, boolean byEquals) {
        if (array == null) {
            return null;
        }
        // Null is returned both when nothing matches and when the matching element is itself null.
        for (Object element : array) {
            if (matches(element, object, byEquals)) {
                return (V) element;
            }
        }
        return null;
    }

    /**
     * The last element that matches object, as findFirst.
     */
    @SuppressWarnings("unchecked")
    public static <V> V findLast(Object[] array, V object, boolean byEquals) {
        if (array == null) {
            return null;
        }
        // Scans from the end, so among equal elements the one with the highest index wins.
        for (int i = array.length - 1; i >= 0; i--) {
            if (matches(array[i], object, byEquals)) {
                return (V) array[i];
            }
        }
        return null;
    }

    private static boolean matches(Object element, Object object, boolean byEquals) {
        return byEquals ? ObjectUtils.equalsSafe(element, object) : element == object;
    }
}
