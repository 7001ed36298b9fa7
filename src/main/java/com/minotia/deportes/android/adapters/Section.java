package com.minotia.deportes.android.adapters;

/**
 * Secci\u00f3n de una tabla de estad\u00edsticas: un t\u00edtulo y el rango de renglones que abarca
 * (posici\u00f3n del primero y cu\u00e1ntos son).
 */
public class Section {

	private final int mFirstPosition;
	private final int mItemsCount;
	private final String mTitle;

	/**
	 * The section covers positions firstPosition through firstPosition + itemsCount - 1. For
	 * example, (4, 3, title) covers rows 4, 5 and 6.
	 */
	public Section(int firstPosition, int itemsCount, String title) {
		mFirstPosition = firstPosition;
		mItemsCount = itemsCount;
		mTitle = title;
	}

	public int getFirstPosition() {
		return mFirstPosition;
	}

	public int getItemsCount() {
		return mItemsCount;
	}

	public String getTitle() {
		return mTitle;
	}
}
