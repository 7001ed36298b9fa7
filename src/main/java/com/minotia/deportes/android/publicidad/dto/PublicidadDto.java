/*
 * Holds an advertisement: the banner image URL, the target site URL and the decoded banner bitmap.
 * Both URL getters turn null into "" and store it, so they never return null. toString leaves out
 * the bitmap.
 */
package com.minotia.deportes.android.publicidad.dto;

import android.graphics.Bitmap;

/**
 * Clase <code>PublicidadDto</code> contiene los valores de la publicidad.
 */
public class PublicidadDto {

	/* Atributos / Propiedades */

	private String urlImage;
	private String urlSite;
	private Bitmap bitMapBanner;


	public String getUrlImage() {

		if (urlImage == null) {
			urlImage = "";
		}

		return urlImage;
	}


	public String getUrlSite() {

		if (urlSite == null) {
			urlSite = "";
		}

		return urlSite;
	}


	public void setUrlImage(String urlImage) {
		this.urlImage = urlImage;
	}


	public void setUrlSite(String urlSite) {
		this.urlSite = urlSite;
	}


	public Bitmap getBitMapBanner() {
		return bitMapBanner;
	}


	public void setBitMapBanner(Bitmap bitMapBanner) {
		this.bitMapBanner = bitMapBanner;
	}


	@Override
	public String toString() {
		return "PublicidadDto [urlImage=" + urlImage + ", urlSite=" + urlSite
		        + "]";
	}
}
