/*
 * Static null-tolerant helpers for converting objects to text, comparing them and testing them for
 * equality, plus element-by-element conversion between primitive and boxed long and int arrays.
 */
package com.calnenia.utils;

public class ObjectUtils {
    private ObjectUtils() {
        // Throwing here blocks instantiation, even through reflection.
        throw new AssertionError();
    }

    public static String toStringSafe(Object o) {
        if (o == null) {
            return "";
        } else if (o instanceof String) {
            return (String) o;
        } else {
            return o.toString();
        }
    }

    public static <T> int compareNullSafe(T a, T b) {
        if (a == null) {
            return (b == null) ? 0 : -1;
        }
        // Nulls sort first; a non-null a must implement Comparable, otherwise the cast throws
        // ClassCastException.
        return (b == null) ? 1 : ((Comparable) a).compareTo(b);
    }

    public static boolean equalsSafe(Object o1, Object o2) {
        return (o1 == o2) || ((o1 == null) ? o2 == null : o1.equals(o2));
    }

    public static Long[] toLongObjects(long[] longs) {
        Long[] Longs = new Long[longs.length];
        for (int i = 0; i < longs.length; i++) {
            Longs[i] = longs[i];
        }
        return Longs;
    }

    public static long[] toPrimitiveLongs(Long[] Longs) {
        long[] longs = new long[Longs.length];
        for (int i = 0; i < Longs.length; i++) {
            // Unboxing throws NullPointerException on any null element, and the same holds in
            // toPrimitiveInts.
            longs[i] = Longs[i];
        }
        return longs;
    }

    public static Integer[] toIntegerObjects(int[] ints) {
        Integer[] Ints = new Integer[ints.length];
        for (int i = 0; i < ints.length; i++) {
            Ints[i] = ints[i];
        }
        return Ints;
    }

    public static int[] toPrimitiveInts(Integer[] Ints) {
        int[] ints = new int[Ints.length];
        for (int i = 0; i < Ints.length; i++) {
            ints[i] = Ints[i];
        }
        return ints;
    }
}
