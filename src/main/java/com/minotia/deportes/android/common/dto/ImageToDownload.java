/*
 * Pairs an image URL with an optional bitmap. Equality and hashing use only the URL, so setting
 * the bitmap later keeps the object's place in a hash-based collection.
 */
package com.minotia.deportes.android.common.dto;

import android.graphics.Bitmap;

public class ImageToDownload {
	
	private String imageUrl;
	private Bitmap bitMap;
	
	public ImageToDownload(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	public ImageToDownload(String imageUrl, Bitmap bmp) {
		this.imageUrl = imageUrl;
		this.bitMap = bmp;
	}

	public String getImageUrl() {
		return this.imageUrl;
	}

	public Bitmap getBitMap() {
		return bitMap;
	}

	public void setBitMap(Bitmap bitMap) {
		this.bitMap = bitMap;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Example: a null URL gives 31*1+0 = 31. Any other URL gives 31 plus the string's own
		// hash.
		result = prime * result
				+ ((this.imageUrl == null) ? 0 : this.imageUrl.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares exact classes instead of using instanceof, so a subclass instance never equals
		// an ImageToDownload.
		if (this.getClass() != obj.getClass())
			return false;
		ImageToDownload other = (ImageToDownload) obj;
		if (this.imageUrl == null) {
			if (other.imageUrl != null)
				return false;
		} else if (!this.imageUrl.equals(other.imageUrl))
			return false;
		return true;
	}
	
	@Override
	public String toString() {
		return "ImageToDownload [imageUrl=" + imageUrl + ", bitMap=" + bitMap
				+ "]";
	}

	
	
	


}
