package com.calletro.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Collection helpers.
 */
public class CollectionsUtil {

	/**
	 * A copy of the list to iterate while the list itself may change; empty for null.
	 */
	public static <T> List<T> getIterationSafeList(List<T> list) {
		// A shallow copy: the list is new, its elements are the same objects.
		return list == null ? new ArrayList<T>() : new ArrayList<T>(list);
	}
}
