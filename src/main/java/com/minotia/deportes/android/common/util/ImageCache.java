package com.minotia.deportes.android.common.util;

import android.graphics.Bitmap;

/**
 * Cache de im\u00e1genes descargadas, indexada por el url de la imagen.
 */
public interface ImageCache {

	/**
	 * @return la imagen guardada para el url, o null si no est\u00e1 en el cache
	 */
	Bitmap getImage(String p_url);

	/**
	 * Guarda los bytes de la imagen del url (JPG, PNG o GIF).
	 */
	void storeImage(String p_url, byte[] p_imageByteArray);
}
