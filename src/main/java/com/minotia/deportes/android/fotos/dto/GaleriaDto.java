package com.minotia.deportes.android.fotos.dto;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.List;

/**
 * Contiene las galerias a publicar al usuario
 */
public class GaleriaDto implements Serializable {
	
	private static final long serialVersionUID = -4250010299270921993L;
	
	private String titulo;
	private String descripcion;
	private String urlThumbnail;
	private String urlGallery;
	
	/**
	 * Galería de fotográficas
	 */
	private List<FotoDto>	fotoList;
	
	/**
	 * Bitmap para el thumnail de la galería
	 */
	private Bitmap	bitmapThumbnail;
	
	/**
	 * Indica si el elemento de la lista es un anuncio publicitario
	 */
	private boolean isAd;
	
	/**
	 * Null fields are accepted here; the getters below replace each null with "" the first time
	 * they are read.
	 */
	public GaleriaDto(String titulo, String descripcion, String urlThumbnail, String urlGallery) {
		this.titulo = titulo;
		this.descripcion = descripcion;
		this.urlThumbnail = urlThumbnail;
		this.urlGallery = urlGallery;
	}
	
	/**
	 * Constructor
	 * @param isAd
	 * 			Indica si el elemento de la lista es un anuncio publicitario
	 */
	public GaleriaDto(boolean isAd) {
		// The ad placeholder has only a fixed title; all its URLs read as "" through the getters.
		this.titulo = "fotos";
		this.setAd(isAd);
	}
	
	public String getTitulo() {
		if(this.titulo == null) {
			this.titulo = "";
		}
		
		return titulo;
	}

	public String getDescripcion() {
		if(this.descripcion == null) {
			this.descripcion = "";
		}
		
		return descripcion;
	}

	public String getUrlThumbnail() {
		if(this.urlThumbnail == null) {
			this.urlThumbnail = "";
		}
		
		return urlThumbnail;
	}

	public String getUrlGallery() {
		if(this.urlGallery == null) {
			this.urlGallery = "";
		}
		
		return urlGallery;
	}

	/**
	 * @return the bitmapThumbnail
	 */
	public Bitmap getBitmapThumbnail() {
		return bitmapThumbnail;
	}

	/**
	 * @param bitmapThumbnail
	 *            the bitmapThumbnail to set
	 */
	public void setBitmapThumbnail(Bitmap bitmapThumbnail) {
		this.bitmapThumbnail = bitmapThumbnail;
	}

	@Override
	public String toString() {
		return "GaleriaDto [titulo=" + this.titulo + ", descripcion="
				+ this.descripcion + ", urlThumbnail=" + this.urlThumbnail
				+ ", urlGallery=" + this.urlGallery + "]";
	}

	/**
	 * @return Indica si el elemento de la lista es un anuncio publicitario.
	 */
	public boolean isAd() {
		return isAd;
	}

	/**
	 * @param isAd 
	 *            Indica si el elemento de la lista es un anuncio publicitario.
	 */
	public void setAd(boolean isAd) {
		this.isAd = isAd;
	}
	
	/**
	 * Guarda galería de fotos
	 * @param fotoList 
	 */
	public void addGallery(List<FotoDto>	fotoList) {
		// Replaces the stored list by reference; it does not add to it.
		this.fotoList = fotoList;
	}	
	
	/**
	 * @return the fotoList
	 */
	public List<FotoDto> getFotoList() {
		return fotoList;
	}
	
	/**
	 * The copy leaves out isAd and the thumbnail bitmap, so cloning an ad row gives a normal
	 * gallery, and the photo list is shared with the original, not copied.
	 */
	@Override
	public GaleriaDto clone() {
		GaleriaDto returnGaleriaDto = new GaleriaDto(this.titulo, this.descripcion, this.urlThumbnail, this.urlGallery);
		returnGaleriaDto.addGallery(this.getFotoList());
		return returnGaleriaDto;
	}
	
}
