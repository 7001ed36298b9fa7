/*
 * Holds the keys for extras and bundle entries that screens hand to each other, grouped loosely
 * into World Cup, category, player, team and match, and agenda entries. The writer and the reader
 * must use the same string; a key that differs by one character finds nothing.
 */
package com.minotia.deportes.android.consts;

public class Extras {

    // Intents names
    public static final String PREROLL = "preroll";
    public static final String BANNER = "banner";
    public static final String WORLD_CUP_HOME_SECTIONS_ID = "world_cup_sections_id";
    public static final String WORLD_CUP_HOME_SECTIONS_ID_IS_XML = "world_cup_sections_id_is_xml";
    public static final String WORLD_CUP_HOME_SECTION_NAME = "world_cup_section_name";
    public static final String WORLD_CUP_HOME = "from_world_cup";
    public static final String WORLD_CUP_TRI_SECTION_LINK = "world_cup_tri_section_link";
    public static final String WORLD_CUP_TRI_SECTION_NAME = "world_cup_tri_section_name";
    public static final String WORLD_CUP_AGENDA_LINK = "world_cup_agenda_link";
    public static final String WORLD_CUP_AGENDA_ALPHABET_RESULT = "alphabet_result";
    public static final String WORLD_CUP_AGENDA_ALPHABET_DATA = "alphabet_data";
    /**
     * Same text as Extensions.CATEGORY_ID; the two constants live in separate classes but spell
     * one key.
     */
    public static final String CATEGORY_ID = "category_id";
    public static final String PLAYER_ID = "player_id";
    public static final String PLAYERS = "players";
    public static final String START_CATEGORY = "start_category";
    public static final String CATEGORY_NAME = "category_name";
    /**
     * The constant says DEFAULT, but the key is plain "player_name".
     */
    public static final String DEFAULT_PLAYER_NAME = "player_name";
    /**
     * ISWORLDCUPENABLE and IS_WORLD_CUP are different strings, so a value put under one is not
     * read under the other.
     */
    public static final String ISWORLDCUPENABLE = "isworldcupenable";
    public static final String IS_WORLD_CUP = "is_world_cup";
    public static final String MXM_TAB_ID = "mxm_tab_id";
    public static final String IS_FINISHED = "is_finished";
    public static final String IS_UPCOMING = "is_upcoming";
    public static final String STARTED_FROM_MENU = "started_from_menu";
    public static final String CATEGORY_CONTENT = "category_content";
    public static final String CATEGORY_INDEX = "category_index";
    public static final String PHOTO_ALBUM = "photo_album";
    public static final String ANALYTICS_ACTION = "analytics_action";
    public static final String STATISTIC_TYPE = "statistic_type";
    public static final String LINE_UP_WEBVIEW_LINK = "line_up_link";
    public static final String STATISTIC_DATA = "statistic_data";
    public static final String WC_SECTION_TITLE = "section_title";

    // team
    public static final String TEAM_ID = "team_id";
    public static final String TEAM_NAME = "team_name";
    public static final String LOCAL = "local";
    public static final String VISITOR = "visitor";
    public static final String JORNADA = "jornada";
    public static final String MATCH_ID = "match_id";
    public static final String TOURNAMENT_NAME = "tournament_name";
    public static final String TOURNAMENT_ID = "tournament_id";
    public static final String PLAYER_ENTITY = "player_entity";
    public static final String LEAGUE = "league";
    //Agenda bundles
    public static final String AGENDA_TYPE_BUNDLE = "sort_type";
    public static final String AGENDA_LINK_BUNDLE = "link";
    public static final String AGENDA_ALPHABET_LINKS = "alphabet_links";
}
