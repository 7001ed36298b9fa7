/*
 * Holds one row of the video list, either a real video built from feed fields or an ad
 * placeholder. Each getter swaps a null field for a default on first read and stores it, so later
 * reads return that same value.
 */
package com.minotia.deportes.android.videos.dto;

import java.util.Date;

public class VideoDto {

	
	private boolean isAd = false;

	private String titulo;

	private String urlThumbnail;

	private String urlInfo;

	private String urlVideo;

	private Date fecha;

	private String duracion;


	public VideoDto(String titulo, String urlThumbnail, String urlInfo, String urlVideo, Date fecha, String duracion) {
		this.titulo = titulo;
		this.urlThumbnail = urlThumbnail;
		this.urlInfo = urlInfo;
		this.urlVideo = urlVideo;
		this.fecha = fecha;
		this.duracion = duracion;
	}


	/**
	 * Ad placeholder: only the title is set, to "videos", which the list item view holder uses to
	 * build the ad key; the other fields stay null until a getter fills in a default.
	 */
	public VideoDto(boolean isAd) {
		this.titulo = "videos";
		this.isAd = isAd;
	}


	public boolean isAd() {
		return isAd;
	}


	public String getTitulo() {
		if (titulo == null) {
			titulo = "";
		}
		return titulo;
	}


	public String getUrlThumbnail() {
		if (urlThumbnail == null) {
			urlThumbnail = "";
		}
		return urlThumbnail;
	}


	public String getUrlInfo() {
		if (urlInfo == null) {
			urlInfo = "";
		}
		return urlInfo;
	}


	public String getUrlVideo() {
		if (urlVideo == null) {
			urlVideo = "";
		}
		return urlVideo;
	}


	public Date getFecha() {
		// The current time is stored on first read, so a missing date stays the same across later
		// calls.
		if (fecha == null) {
			fecha = new Date();
		}
		return fecha;
	}


	public String getDuracion() {
		if (duracion == null) {
			duracion = "";
		}
		return duracion;
	}


	@Override
	public String toString() {
		// Reads the fields directly, so values no getter has filled in yet print as null.
		return "VideoDto [titulo=" + titulo + ", urlThumbnail=" + urlThumbnail + ", urlInfo=" + urlInfo + ", urlVideo="
				+ urlVideo + ", fecha=" + fecha + ", duracion=" + duracion + "]";
	}

}
