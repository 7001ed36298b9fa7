package com.minotia.deportes.android.noticias.dto;

import java.io.Serializable;

/**
 * A single media entry for a news item. Its width and height are compared against the main-image
 * size.
 */
public class MediaItemDto implements Serializable {

	private static final long serialVersionUID = -1986936569381036760L;

	/**
	 * Only a media item of exactly 300x170 counts as the main-story image; see
	 * NewsDto.getMainNewImageUrl.
	 */
	public static final int MAIN_NEW_IMAGE_WIDTH = 300;
	public static final int MAIN_NEW_IMAGE_HEIGHT = 170;

	private String url;
	private String medium;
	private int height;
	private int width;

	/**
	 * Constructor por default
	 */
	public MediaItemDto() {
	}

	/**
	 * Constructor para inicializar los valores pasados
	 * 
	 * @param url
	 * @param medium
	 * @param height
	 * @param width
	 */
	public MediaItemDto(String url, String medium, int height, int width) {
		this.url = url;
		this.medium = medium;
		this.height = height;
		this.width = width;
	}

	/**
	 * Método para obtener la URL de la imagen
	 * 
	 * @return
	 */
	public String getUrl() {
		// Null is turned into "" and stored, so callers never get null.
		if (this.url == null) {
			this.url = "";
		}
		return url;
	}

	/**
	 * Método para obtener el tipo de Imagen
	 * 
	 * @return
	 */
	public String getMedium() {
		if (this.medium == null) {
			this.medium = "";
		}
		return medium;
	}

	/**
	 * Método para obtener el alto de la imagen
	 * 
	 * @return
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * Método para obtener el ancho de la imagen
	 * 
	 * @return
	 */
	public int getWidth() {
		return width;
	}
}
