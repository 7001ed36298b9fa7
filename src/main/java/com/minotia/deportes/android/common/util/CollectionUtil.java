package com.minotia.deportes.android.common.util;

import java.util.Collection;

/**
 * Utilerias para colecciones.
 */
public final class CollectionUtil {

	private CollectionUtil() {
	}

	/** Tama\u00f1o de la colecci\u00f3n; una colecci\u00f3n nula regresa 0. */
	public static int getSize(Collection<?> collection) {
		// Lets callers treat a null collection as empty without a separate check.
		return collection == null ? 0 : collection.size();
	}
}
