package com.melnelor.bdf.util.base;

import org.apache.commons.lang3.StringUtils;

/**
 * Stand-in for the maker's string helpers; commons-lang3 does the work.
 */
public class StringUtil {

	public static boolean isEmpty(String value) {
		return StringUtils.isEmpty(value);
	}

	public static boolean isNotEmpty(String value) {
		return StringUtils.isNotEmpty(value);
	}

	public static boolean isBlank(String value) {
		return StringUtils.isBlank(value);
	}

	public static boolean isNotBlank(String value) {
		return StringUtils.isNotBlank(value);
	}

	public static boolean equals(String first, String second) {
		return StringUtils.equals(first, second);
	}
}
