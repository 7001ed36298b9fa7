package com.minotia.deportes.android.noticias.dto;

import com.minotia.deportes.android.common.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A news item, or an ad placeholder when isAd is true. Getters replace null fields with defaults
 * and store them, so a getter call can change the object's state.
 */
public class NewsDto {

	/**
	 * An index into the main-item layout or media list; no code here reads it.
	 */
	public static final int POS_IMG_MAIN_NEW = 1;
	
	private String titulo;
	private String author;
	private String descripcion;
	private Date fechaPublicacion;
	private String urlThumbnail;
	private String urlNoticia;
	private String urlFeedComentarios;
	private String contenido;
	private List<MediaItemDto> mediaGroup;
	private String[] mediaKeywords;
	private boolean isAd = false;
	
	/**
	 * Constructor por default
	 */
	public NewsDto() {
		
	}
	
	/**
	 * Constructor para inicializar las variables del objeto
	 * @param isAd
	 */
	public NewsDto(boolean isAd) {
		this.isAd = isAd;
		// Placeholder ads start with this title. NoticiasListAdapter then overwrites it with the
		// sport id minus its first 2 characters.
		this.titulo = "home";
	}
	
	/**
	 * Método para obtener el titulo de la noticia
	 * @return
	 */
	public String getTitulo() {
		if(this.titulo == null){
			this.titulo = "";
		}
		return titulo;
	}
	
	/**
	 * Método para obtener el autor de la noticia
	 * @return
	 */
	public String getAuthor() {
		if(this.author == null){
			this.author = "";
		}
		return author;
	}
	
	/**
	 * Método para obtener la descripcion de la noticia
	 * @return
	 */
	public String getDescripcion() {
		if(this.descripcion ==  null){
			this.descripcion = "";
		}
		return descripcion;
	}
	
	/**
	 * Método para obtener la fecha de publicación de la noticia
	 * @return
	 */
	public Date getFechaPublicacion() {
		if(this.fechaPublicacion ==  null){
			// A missing date becomes the time of this first call, and that same value is returned
			// from then on.
			this.fechaPublicacion = new Date();
		}
		return fechaPublicacion;
	}
	
	/**
	 * Método para obtener la URL de la imagen de la noticia
	 * @return
	 */
	public String getUrlThumbnail() {
		if(this.urlThumbnail ==  null){
			this.urlThumbnail = "";
		}
		return urlThumbnail;
	}
	
	/**
	 * Método para obtener la URL de la noticia
	 * @return
	 */
	public String getUrlNoticia() {
		if(this.urlNoticia ==  null){
			this.urlNoticia = "";
		}
		return urlNoticia;
	}
	
	/**
	 * Método para obtener la URL de los comentarios
	 * @return
	 */
	public String getUrlFeedComentarios() {
		if(this.urlFeedComentarios ==  null){
			this.urlFeedComentarios = "";
		}
		return urlFeedComentarios;
	}
	
	/**
	 * Método para obtener el contenido de la noticia
	 * @return
	 */
	public String getContenido() {
		if(this.contenido ==  null){
			this.contenido = "";
		}
		return contenido;
	}
	
	/**
	 * Método para agregar el titulo de la noticia
	 * @param titulo
	 */
	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}
	
	/**
	 * Método para agregar el autor de la noticia
	 * @param author
	 */
	public void setAuthor(String author) {
		this.author = author;
	}
	
	/**
	 * Método para agregar la descripcion de la noticia
	 * @param descripcion
	 */
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	
	/**
	 * Método para agregar la fecha de publicación de la noticia
	 * @param fechaPublicacion
	 */
	public void setFechaPublicacion(Date fechaPublicacion) {
		this.fechaPublicacion = fechaPublicacion;
	}
	
	/**
	 * Método para agregar la URL de la imagen de la noticia
	 * @param urlThumbnail
	 */
	public void setUrlThumbnail(String urlThumbnail) {
		this.urlThumbnail = urlThumbnail;
	}
	
	/**
	 * Método para agregar la URL de la noticia
	 * @param urlNoticia
	 */
	public void setUrlNoticia(String urlNoticia) {
		this.urlNoticia = urlNoticia;
	}
	
	/**
	 * Método para agregar la URL de los comentarios
	 * @param urlFeedComentarios
	 */
	public void setUrlFeedComentarios(String urlFeedComentarios) {
		this.urlFeedComentarios = urlFeedComentarios;
	}
	
	/**
	 * Método para agregar el contenido de la noticia
	 * @param contenido
	 */
	public void setContenido(String contenido) {
		this.contenido = contenido;
	}
	
	/**
	 * Método para obtener el Lista de imagenes de la noticia
	 * @return
	 */
	public List<MediaItemDto> getMediaGroup() {
		if(this.mediaGroup ==  null){
			this.mediaGroup = new ArrayList<MediaItemDto>();
		}
		return mediaGroup;
	}
	
	/**
	 * Método para obtener los KEYWORDS de la noticia
	 * @return
	 */
	public String[] getMediaKeywords() {
		if(this.mediaKeywords ==  null){
			// Missing keywords become an empty array, never null.
			this.mediaKeywords = new String[0];
		}
		return mediaKeywords;
	}
	
	/**
	 * Método para agregar un item de imagen de una noticia
	 * @param mediaItem
	 */
	public void addMediaItem(MediaItemDto mediaItem){
		// Lazily creates mediaGroup, so an item can be added before any list has been set.
		getMediaGroup().add(mediaItem);
	}
	
	/**
	 * Método para agregar las palabras CLAVES de una noticia
	 * @param mediaKeywords
	 */
	public void setMediaKeywords(String[] mediaKeywords) {
		this.mediaKeywords = mediaKeywords;
	}
	
	/**
	 * Metodo para obtener el URL de la imagen principal
	 * @return
	 */
	public String getMainNewImageUrl() {
		String url;
		for (MediaItemDto currentMediaItem : getMediaGroup()) {
			if (MediaItemDto.MAIN_NEW_IMAGE_WIDTH == currentMediaItem.getWidth() && 
					MediaItemDto.MAIN_NEW_IMAGE_HEIGHT == currentMediaItem.getHeight()) {
				url = currentMediaItem.getUrl();				
				return url;
			}
		}
		url = getUrlThumbnail();
		return url;
	}
	
	/**
	 * Método para Obtener la abreviatura de autor
	 * @return
	 */
	public String getAutorAbreviado() {
		// Works on getAuthor(), so a missing author is passed as "", not null.
		return StringUtil.getStringBetweenParentheses(getAuthor());
	}

	@Override
	public String toString() {
		return "NewsDto [titulo=" + titulo + ", author=" + author
				+ ", descripcion=" + descripcion + ", fechaPublicacion="
				+ fechaPublicacion + ", urlThumbnail=" + urlThumbnail
				+ ", urlNoticia=" + urlNoticia + ", urlFeedComentarios="
				+ urlFeedComentarios + ", contenido=" + contenido
				+ ", mediaGroup=" + mediaGroup + "]";
	}

	/**
	 * Método para obtener si una noticia es publicidad
	 * @return
	 */
	public boolean isAd() {
		return isAd;
	}
}
