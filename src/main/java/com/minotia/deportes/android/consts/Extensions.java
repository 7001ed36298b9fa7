/*
 * Holds the lookup keys for named extension values: ad banner names, menu images and links,
 * preroll settings, image sizes, section flags and more. Lookups compare the string, not the
 * constant name, so only the string has to match the stored key. Interface fields are implicitly
 * public static final, so an implementing class can also use them unqualified.
 */
package com.minotia.deportes.android.consts;

public interface Extensions {

    /**
     * Article keys; ARTICLE_POSITION_IN_SECTION and ARTICLE_POSITION are different strings, so a
     * value stored under one is not found under the other.
     */
    public static final String ARTICLE_TITLE = "article_title";
    public static final String ARTICLE_SECTION_TITLE = "article_section_title";
    public static final String ARTICLE_POSITION_IN_SECTION = "article_position_in_section";
    public static final String ARTICLE_POSITION = "article_position";
    public static final String ARTICLE_FAVORITES = "article_favorites";
    public static final String ARTICLES_LIST = "articles_list";

    //Ads extensions
    //Ad banner names
    public static final String AD_BANNER_SECONDSCREEN = "ad_banner_secondscreen";
    public static final String AD_BANNER_MXM_LIGAS = "ad_banner_mxm_ligas";
    public static final String AD_BANNER_MXM_RESUMEN = "ad_banner_mxm_resumen";
    public static final String AD_BANNER_MXM_RESULTADOS = "ad_banner_mxm_resultados";
    public static final String AD_BANNER_FAVORITOS = "ad_banner_favoritos";
    public static final String AD_BANNER_AJUSTES = "ad_banner_ajustes";
    public static final String AD_BANNER_EPG = "ad_banner_epg";

    /**
     * Third-category banner keys, kept apart for sections, articles and albums.
     */
    public static final String AD_BANNERS_SECTIONS_THIRD_CATEGORY = "ad_banners_sections_third_category";
    public static final String AD_BANNERS_ARTICLES_THIRD_CATEGORY = "ad_banners_articles_third_category";
    public static final String AD_BANNERS_ALBUMS_THIRD_CATEGORY = "ad_banners_albums_third_category";

    //TRI
    public static final String TRI_ANDROID = "tri_android";
    public static final String TRI_PROMOTED_ANDROID = "tri_promoted_android";
    /**
     * Unlike its neighbours this value is camelCase; keys are matched exactly, so it stays as
     * written.
     */
    public static final String WORLD_CUP_FIGURA_FICHATECNICA = "fichaTecnica";
    //Proprietary Extensions of the player
    public static final String POSTER_IMAGE = "retro_poster";
    // Main menu images
    public static final String MENU_CATEGORY_ID = "menu_categoryid";
    public static final String MENU_FIFA_IMAGE = "fifa_image";
    public static final String MENU_FIFA_LINK = "fifa_link";
    public static final String MENU_ENTERTAINMENT_IMAGE = "entertainment_image";
    public static final String MENU_ENTERTAINMENT_LINK = "entertainment_link";
    public static final String MENU_NOTICIEROS_IMAGE = "noticieros_image";
    public static final String MENU_NOTICIEROS_LINK = "noticieros_link";
    //Akamai extension
    public static final String AKAMAI_LICENSE_KEY = "akamai_lisence_key";
    public static final String AKAMAI_ANALYTICS_XML = "akamai_analytics_xml";
    //Gallery icon property extensiosn
    public static final String GALLERY_BANNER_PROPERTY = "gallery_banner_property";
    //Mundial extensions
    public static final String WORLD_CUP_HOME_IMAGE = "worldcup_promotion";
    public static final String WORLD_CUP_HOME_IMAGE_JSON = "worldcup_image_android";
    public static final String WORLD_CUP_SECTION = "worldcup_categoryid";
    public static final String WORLD_CUP_TRI_PROMOTED_IMAGES = "tri_promoted_images";
    //Home MXM extensions
    public static final String HOME_MXM_PROMOTED_IMAGE = "mxm_promotion_image";
    public static final String HOME_MXM_PROMOTED_TEXT = "mxm_promotion_text";
    public static final String HOME_MXM_PROMOTED_LINK = "mxm_promotion_link";
    //CMS
    public static final String URL_LINK = "category_url_link";
    public static final String CATEGORY_UI_TAG = "category_ui_tag";
    public static final String CATEGORY_ID = "category_id";
    public static final String SUB_CATEGORY_ID = "sub_category_id";
    /**
     * Here too the string differs from the constant name, and only the string takes part in a
     * lookup.
     */
    public static final String HOME_PROMOTED_ITEM = "promoted_categroy_id";
    public static final String BANNER = "banner";
    /**
     * "%@" is not a Java format specifier: String.format throws UnknownFormatConversionException
     * on it, so the marker must be swapped with String.replace or a similar call.
     */
    public static final String BANNER_REPLACEMENT_PATTERN = "%@";
    public static final String VOD_ITEM_ID = "vod_item_id";
    //Category extensions
    public static final String PODCAST_CATEGORY_ID = "podcasts";
    public static final String DESCRIPTION = "description";
    //Video player
    public static final String VIDEO_PLAYER_CAMERA_ID = "cameras_categoryid";
    //Video preroll
    public static final String PREROLL_ANDROID = "preroll_android";
    /**
     * Alias: PREROLL_VOD and PREROLL_ANDROID are the same key, "preroll_android".
     */
    public static final String PREROLL_VOD = PREROLL_ANDROID;
    /**
     * Prefix: PREROLL_LIVE_PREFIX + "x" gives "preroll_live_x", a key apart from PREROLL_LIVE's
     * "preroll_live".
     */
    public static final String PREROLL_LIVE_PREFIX = "preroll_live_";
    public static final String PREROLL_ROA_VOD = "preroll_roa_vod";
    public static final String PREROLL_LIVE = "preroll_live";
    //Galleries or photos
    public static final String VOD_ITEM_BIG_IMAGE_JSON = "item_big";
    public static final String VOD_ITEM_SMALL_IMAGE_JSON = "item_small";
    /**
     * Keys whose strings hold only the width and height, unlike the named image keys above.
     */
    public static final String VOD_ITEM_640_360 = "640x360";
    public static final String VOD_ITEM_795_310 = "795x310";
    public static final String VOD_ITEM_PREROLL = "vod_item_preroll";
    public static final String CAMERAS_CATEGORYID = "cameras_categoryid";
    public static final String GALLERIES_CATEGORY_ID = "galleries_categoryid";
    //Banners
    public static final String LIVE_IMAGE_JSON = "android_image";
    //Pictures extensions
    public static final String MENU_SMALL_IMAGE_JSON = "android_menu_small";
    //MXM extensions
    public static final String MXM_JSON_URL = "mxm_json_url";
    //Display statistics or not
    public static final String DISPLAY_MXM_SECTION = "display_mxm_section";
    public static final String DISPLAY_STATISTICS_SECTION = "display_statistics_section";
    // App preload extension
    public static final String APP_PRELOAD = "app_preload";
    // Second screen
    public static final String SECOND_SCREEN_NAMESPACE = "second_screen_namespace";
    public static final String SECONDSCREEN_IMAGE = "second_screen_image";
    public static final String SECONDSCREEN_IMAGE_ON = "second_screen_image_on";
    public static final String SECONDSCREEN_LINK = "second_screen_link";
    //menu
    public static final String CONTACT_US = "contact_us";
    public static final String ABOUT = "about";

}
