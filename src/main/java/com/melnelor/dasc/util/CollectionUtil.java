package com.melnelor.dasc.util;

import java.util.Collection;

/**
 * Collection checks in which null counts as empty.
 */
public class CollectionUtil {

	/**
	 * null and an empty collection both count as empty, so callers need no separate null check.
	 */
	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isNotEmpty(Collection<?> collection) {
		return !isEmpty(collection);
	}
}
