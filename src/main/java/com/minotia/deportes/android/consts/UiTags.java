/*
 * Holds string tags that identify menu entries, home blocks, section lists and World Cup screens.
 * Some are whole tags and others are fragments meant to be joined into one. The values are plain
 * literals, and several World Cup team entries differ only by their "mexico_" prefix from the
 * general team entries. Because two constants below share one value, any code that looks up a
 * screen by its tag string cannot tell those two apart.
 */
package com.minotia.deportes.android.consts;

public class UiTags {
	public static final String MENU_TEAMS = "equipos";
	public static final String MENU_STATISTICS = "statistics";
	public static final String MENU_ACHIEVMENTS = "achievement_center";
	public static final String MENU_PODCASTS = "podcasts";
	public static final String MENU_MXM = "mxm";
	/**
	 * This value ends with an underscore and the SECTIONS_ suffixes start with one, so joining
	 * this, a section name and a suffix gives a tag such as "sections_x_photos".
	 */
	public static final String MENU_SPORTS = "sections_";
	
	/**
	 * Promoted and regular variants exist for each of the three content kinds on the home screen.
	 */
	public static final String HOME_PROMOTED_ARTICLES = "home_promoted_articles";
	public static final String HOME_PROMOTED_VIDEOS = "home_promoted_videos";
	public static final String HOME_PROMOTED_PHOTOS = "home_promoted_photos";
	public static final String HOME_ARTICLES = "home_articles";
	public static final String HOME_VIDEOS = "home_videos";
	public static final String HOME_PHOTOS = "home_photos";
	
	public static final String SECTIONS_PHOTOS = "_photos";
	public static final String SECTIONS_VIDEOS = "_videos";
	public static final String SECTIONS_ARTICLES = "_articles";
	
	public static final String WORLD_CUP_AGENDA = "worldcup_agenda";
	public static final String WORLD_CUP_EQUIPOS = "worldcup_teams";
	/**
	 * This value has no "worldcup_" prefix, unlike the other World Cup tags, so it is only
	 * distinct among its own sub-tags.
	 */
	public static final String WORLD_CUP_EQUIPOS_GENERAL = "general";
	public static final String WORLD_CUP_NOTICIAS = "worldcup_noticias";
	public static final String WORLD_CUP_PROMOTED = "promoted_images";
	public static final String WORLD_CUP_RETRO = "worldcup_retro";
	public static final String WORLD_CUP_TRI = "worldcup_tri";
	public static final String WORLD_CUP_VIDEOS = "worldcup_videos";
	public static final String WORLD_CUP_PHOTO = "worldcup_fotogalerias";
	
	/**
	 * These team sub-tags are unprefixed, whereas the matching WORLD_CUP_TRI_ tags below carry the
	 * "mexico_" prefix.
	 */
	public static final String WORLD_CUP_TEAMS_FICHA_ENTENADOR = "ficha_entenador";
	public static final String WORLD_CUP_TEAMS_FIGURA = "figura";
	public static final String WORLD_CUP_TEAMS_PLANTILLA = "plantilla";
	public static final String WORLD_CUP_TEAMS_NOTICIAS = "noticias";
	public static final String WORLD_CUP_TEAMS_HISTORIA = "historia";
	public static final String WORLD_CUP_TEAMS_FICHA_TECNICA_AND_JUGADOR = "ficha_tecnica_and_jugador";
	
	public static final String WORLD_CUP_TRI_NOTICIAS = "mexico_noticias";
	public static final String WORLD_CUP_TRI_FIGURA = "mexico_figura";
	public static final String WORLD_CUP_TRI_FICHA_TECNICA_X_JUGADOR = "mexico_ficha_tecnica";
	public static final String WORLD_CUP_TRI_FICHA_ENTRETADOR = "mexico_ficha_entenador";
	public static final String WORLD_CUP_TRI_HISTORIA = "mexico_historia";
	public static final String WORLD_CUP_TRI_PLANTILLA = "mexico_plantilla";
	public static final String WORLD_CUP_TRI_VIDEOS = "mexico_videos";
	public static final String WORLD_CUP_TRI_FOTOGALERIAS = "mexico_photos";
	/**
	 * This has the same value as WORLD_CUP_TRI_VIDEOS, so comparing against either constant
	 * matches both.
	 */
	public static final String WORLD_CUP_TRI_PROMOTED_VIDEO = "mexico_videos";
	
	// Worldcup equipos
	public static final String WC_EQUIPOS_BRAZIL = "Brazil";
	
}
