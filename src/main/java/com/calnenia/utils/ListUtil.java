/*
 * Null-tolerant list helpers: a null list counts as empty, lookups and joins return defaults for
 * null, and the bulk mutators report how many elements they added or removed.
 */
package com.calnenia.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ListUtil {
	
	/**
	 * Throwing here blocks instantiation, including through reflection.
	 */
	private ListUtil() {
		throw new AssertionError();
	}
	
	/**
	 * Lists match only when both are null, or when they have equal sizes and pairwise-equal
	 * elements in the same order, so [a,b] differs from [b,a].
	 */
	public static <V> boolean equalLists(ArrayList<V> one,ArrayList<V> two){     
	    if (one == null){
	        return two == null;
	    }

	    if(two == null 
	      || one.size() != two.size()){
	        return false;
	    }

	    // compare element by element, keeping the order
	    for (int i = 0; i < one.size(); i++) {
	        if (!ObjectUtils.equalsSafe(one.get(i), two.get(i))) {
	            return false;
	        }
	    }
	    return true;
	}

	public static <V> int size(List<V> list) {
		return list == null ? 0 : list.size();
	}

	public static <V> V findFirst(List<V> list, V object) {
		return list == null ? null : ArrayUtil.findFirst(list.toArray(), object, true);
	}

	public static <V> boolean isEmpty(List<V> list) {
		return list == null || list.size() == 0;
	}
	
	public static final String separator = ",";

	public static String join(List<String> list) {
		return joinWith(list, separator);
	}
	
	public static <V> boolean addNonNull(List<V> list, V object) {
		return list != null && object != null && list.add(object);
	}

	public static <V> List<V> reversed(List<V> list) {
		// Null or empty input is returned as the same object rather than copied; otherwise a new
		// list is built.
		if (isEmpty(list)) {
			return list;
		} else {
			final List<V> reversedList = new ArrayList<V>(list.size());
			for (int i = list.size() - 1; i >= 0; --i) {
				reversedList.add(list.get(i));
			}
			return reversedList;
		}
	}

	public static <V> V findLast(List<V> list, V object) {
		return list == null ? null : ArrayUtil.findLast(list.toArray(), object, true);
	}
	
	public static String joinChars(List<String> list, char character) {
		return joinWith(list, new String(new char[] { character }));
	}

	public static String joinWith(List<String> list, String separator) {
		return list == null ? "" : TextUtils.join(separator, list);
	}

	public static <V> boolean addIfAbsent(List<V> list, V object) {
		return list == null || list.contains(object) ? false : list.add(object);
	}

	/**
	 * Returns the count actually added; because list grows during the loop, duplicates inside
	 * otherList are added once, so [a] plus [b,b,a] adds only b and returns 1.
	 */
	public static <V> int addAllIfAbsent(List<V> list, List<V> otherList) {
		if (list == null || isEmpty(otherList)) {
			return 0;
		} else {
			final int originSize = list.size();
			for (final V object : otherList) {
				if (!list.contains(object)) {
					list.add(object);
				}
			}
			return list.size() - originSize;
		}
	}

	/**
	 * Keeps the first occurrence of each element in place, so [a,b,a,c,b] becomes [a,b,c] and the
	 * method returns 2.
	 */
	public static <V> int removeDuplicates(List<V> list) {
		if (isEmpty(list)) {
			return 0;
		} else {
			final int originSize = list.size();
			int start = 0;
			int size = list.size();
			while (start < size) {
				for (int i = start + 1; i < size; ++i) {
					if (list.get(start).equals(list.get(i))) {
						list.remove(i);
						size = list.size();
						// Stepping i back re-examines the element that shifted into the removed
						// slot.
						--i;
					}
				}
				++start;
			}
			return originSize - list.size();
		}
	}


}
