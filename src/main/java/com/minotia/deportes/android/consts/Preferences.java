/*
 * Holds constant string keys for stored preference values. The three tri-history keys are built by
 * prefixing PREFIX_CONTENT so they share one stem, while the other content keys are written out in
 * full. As interface fields, all are implicitly public static final.
 */
package com.minotia.deportes.android.consts;

/**
 * Contains preference fields keys.
 * 
 */
public interface Preferences {
	String TAG = Preferences.class.getSimpleName();
	String PREFIX_CONTENT = "world_cup_update";
	String PREFIX_TIME = "last_update_time";
	String PREFIX_AGENDA_SORT = "BY";
	
	/**
	 * For example, this resolves to "world_cup_update_tri_history_title", and the image and
	 * description keys follow the same pattern.
	 */
	String WORLD_CUP_TRI_HISTORY_TITLE = PREFIX_CONTENT + "_tri_history_title";
	String WORLD_CUP_TRI_HISTORY_IMAGE = PREFIX_CONTENT + "_tri_history_image";
	String WORLD_CUP_TRI_HISTORY_DESCRIPTION = PREFIX_CONTENT + "_tri_history_description";
	String WORLD_CUP_TRI_PROMOTED_IMAGES = "world_cup_tri_promoted_images";
	String WORLD_CUP_TRI_GENERIC_JSON_CATEGORY = " tri_generic_category";
	
	String WORLD_CUP_TEAMS_CONTENT = "teams_generic_content";
	String WORLD_CUP_TEAMS_VIDEO = "teams_generic_video";
}
