/*
 * Declares string constants, mostly short keys in camelCase, snake_case or hyphenated form plus
 * five host addresses, and one boolean flag, so that classes share the same spellings instead of
 * repeating literals. Every field is implicitly public, static and final as an interface member,
 * and each one is a compile-time constant. Java copies such constants into each class that reads
 * them when that class is compiled, so changing a value here takes effect only in classes that are
 * recompiled.
 */
package com.calletro.app;

/**
 * Property keys and constants.
 */
public interface APProperties {
	/**
	 * The only non-String constant in the interface; readers get its value inlined, so flipping it
	 * means rebuilding them.
	 */
	public static final boolean IS_LOGGER = true;
	public static final String BANNER_PATERN = "%@";
	public static final String FAVORITES_LIST_KEY = "favoritesList";
	/**
	 * Holds the same string as FEED_PUSH_ID, so the two constants are interchangeable wherever
	 * values are compared; changing one without the other splits them.
	 */
	public static final String FEED_ID = "feed_id";
	public static final String FEED_PUSH_ID = "feed_id";
	public static final String FEED_PUSH_TAG = "feed_tag";
	/**
	 * Together with the production and public page hosts below, all five host constants end with a
	 * slash, so text appended to any of them follows the same separator.
	 */
	public static final String DEV_SERVER_HOST = "https://admin.d8v.backend.example/";
	public static final String QA_SERVER_HOST = "https://admin.qa.backend.example/";
	public static final String DEMO_SERVER_HOST = "https://admin.demo.backend.example/";
	public static final String PUBLIC_TAG_KEY = "publicTagKey";
	public static final String PUBLIC_REGISTERED_KEY = "publicRegisteredKey";
	public static final String PUBLIC_WELCOME_TEXT_KEY = "publicWelcomeKey";
	public static final String PUBLIC_ID_KEY = "publicIdKey";
	public static final String APP_PUBLIC_PAGE = "app_public_page";
	public static final String HIDE_TITLES_IN_STOREFRONT_KEY = "hideTitlesInStoreFront";
	public static final String TWITTER_CONSUMER_KEY = "twitterKey";
	public static final String TWITTER_CONSUMER_SECRET = "twitterSecret";
	public static final String FACEBOOK_PEMISSIONS_KEY = "facebookPermission";
    public static final String ENHANCED_FACEBOOK_PERMISSION = "enhanced_Facebook_Permission";
    public static final String FACEBOOK_ACCESS_TOKEN_KEY = "facebookAccessToken";
    public static final String FACEBOOK_ACCESS_EXPIRATION_KEY = "facebookAccessExpiration";
    public static final String IS_FEED_FEATURE_ACTIVE_KEY = "isFeedFeatureActive";
    public static final String GOOGLE_API_KEY = "googleApiKey";
    public static final String GOOGLE_API_PROJECT_NUMBER = "googleApiProjectNumber";
	public static final String GCM_REGISTRATION_ID = "gcmRegistrationId";
	public static final String API_KEY = "apiPrivateKey";
	public static final String ACCOUNT_ID_KEY = "accountId";
	/**
	 * The value does not echo the constant name; code that uses this entry through a literal
	 * instead of the constant must use the value text, not the name.
	 */
	public static final String NEW_ACCOUNTS_ID_KEY = "crossDomainAccountsId";
	public static final String RIVERS_ID = "riversConfigurationId";
    public static final String BROADCASTER_ID_KEY = "broadcasterId";
    public static final String LEGACY_APP = "legacyApp";
    public static final String FACEBOOK_ID_KEY = "facebookAppId";
    public static final String ZAPP_SDK_VERSION = "ZappSdkVersion";
    public static final String CUSTOM_ZAPP_SERVER = "custom_zapp_server";
    public static final String CUSTOM_STARS_SERVER = "custom_stars_server";
    public static final String CUSTOM_CALLETRO2_SERVER = "custom_calletro_server";
    public static final String SINGLE_BUNDLE_VERSION = "single_bundle_version";
    public static final String SERVER_TYPE = "server_type";
    public static final String ZAPP_SERVER_TYPE = "zapp_server_type";
    public static final String STARS_SERVER_TYPE = "stars_server_type";
    public static final String IS_PHONE_LANDSCAPE = "isPhoneLandscape";
    public static final String ZAPP_VERSION = "zapp_app_version";
    public static final String DID_USE_FEATURE = "did_use_feature";
    public static final String SILENT_UUID_FAILURE = "uuid_failure";
    public static final String PRODUCTION_HOST = "https://admin.backend.example/";
    public static final String PUBLIC_PAGE_HOST = "http://public-page.example/";
    public static final String LOCALE = "locale";
    public static final String SORTED_FAVORITES_LIST_KEY = "favListSorted";
    public static final String APP_LOCALE = "appLocale";
    public static final String APP_VERION_CODE = "appVersionCode";
    public static final String ALTERNATIVE_BUNDLE_ID = "alternativeBundleId";
    /**
     * Unlike every other key here, this value ends with an underscore, so a literal comparison
     * against it must include that final character.
     */
    public static final String TIMEZONE_ID = "timezoneId_";
    public static final String TIMELINE_GENERAL_INFO = "timeline_general_info";
    /**
     * Shares its string with EVENT_PUSH_ID on the next line, the same pairing as FEED_ID and
     * FEED_PUSH_ID, so both names refer to one entry.
     */
    public static final String EVENT_ID = "event_id";
    public static final String EVENT_PUSH_ID = "event_id";
    public static final String EVENT_SOURCE_IMAGE_URL = "event_source_image_url";
    public static final String TIMELINE_PUSH_ID = "timeline_id";
    public static final String CHARACTER_PUSH_ID = "character_id";
    public static final String MODEL_KEY = "model_key";
    public static final String COLLAPSE_KEY = "collapse_key";
    public static final String IS_INTERSTITIAL = "isInterstitial";
    public static final String SOUND = "sound";
    public static final String TIME = "time";
    public static final String ALERT = "alert";
    public static final String LOAD_ACCOUNT_WITH_VOUCHER_TEMPLATES = "loadAccountWithVoucherParams";
    public static final String TIMELINES = "timelines";
    public static final String TIMELINEID = "timelineId";
    public static final String CHARACTER_FEED_JSON_KEY = "characterJson";
    public static final String ACHIEVMENTS_URL = "achievments_url";
    /**
     * The value is spelled differently from the constant name; editing the string changes the key
     * every user of this constant passes, while renaming the constant does not.
     */
    public static final String SHOW_IN_PORTRAIT = "set_intetitial_orientation_portrait";
    public static final String MEDIA_PLAYER_CONTROLLER = "mediaPlayerController";
    public static final String FORCE_VOD_MP4_STREAM = "force_vod_mp4_stream";
    public static final String VCAS_BOOT_ADDRESS = "vcasBootAddress";
    public static final String VCAS_COMPANY_NAME = "vcasCompanyName";
    public static final String AVOID_REMOTE_PLUGIN_CONFIGURATIONS_FETCHING = "avoidRemotePluginConfigurationsFetching";
    public static final String FROM = "from";
    public static final String COUNT = "count";
    public static final String FORCE_SERVERS_FROM_PROPERTIES = "force_servers_from_properties";
    public static final String IGNORE_DEBUG_DIALOG = "ignore_debug_dialog";
    public static final String VIDEO_ADS_PROVIDER = "videoAdsProvider";
    public static final String REMOVE_FONT_PADDING = "removeFontPadding";
    public static final String IS_INTERNAL_PUSH_HANDLER_ENABLED = "isInternalPushHandlerEnabled";
    public static final String URL_SCHEME_PREFIX = "url_scheme_prefix";
    /**
     * Short single-word values such as this one and FROM, COUNT, SOUND, TIME and ALERT above also
     * appear as plain text elsewhere, so searching for the constant name finds its uses more
     * reliably than searching for the value.
     */
    public static final String URL_SCHEME_DATA = "url";
    public static final String DISPLAY_CUSTOM_NOTIFICATION = "displayCustomNotification";
    /**
     * Both alarm manager constants, here and further down, carry values spelled differently from
     * their names; the value text is what any comparison sees.
     */
    public static final String ALARM_MANGER_PROGRAM_JSON = "alarmManegerProgramJson";
    public static final String VODITEM_PAYLOAD_PARAMS = "voditemPayloadParams";
    public static final String CHANNEL_PAYLOAD_PARAMS = "channelPayloadParams";
    public static final String USER_ALLOWED_PUSH = "userAllowedPush";
    public static final String PLAYER_360_CLASS_NAME = "player360ClassName";
    public static final String ZAPP_PIPES_ENABLED = "zappPipesEnabled";
    public static final String EPG_DISABLED_KEY = "epgDisabled";
    public static final String PLAYER_SOCIALBAR_KEY = "usePlayerSocialbar";
    public static final String ZAPP_APP_VERSION_ID = "zappVersionId";
    public static final String ZAPP_APP_FAMILY_ID = "appFamilyId";
    /**
     * Here too the value does not follow the constant name, so search by the value when tracing
     * where this entry is set.
     */
    public static final String TO_CANCEL_UN_CAUGHT_EXCEPTION = "cancelMailException";
    public static final String ZAPP_UIBUILDER_USED = "isUIBuilder";
    public static final String ZAPP_UIBUILDER_NAVIGATION_BAR_API_USED = "ui_builder_navigation_bar_api";
    public static final String ZAPP_UIBUILDER_ROOT_API_USED = "ui_builder_root_api";
    public static final String USE_PLAYER_FOLLOW_REDIRECT = "usePlayerFollowRedirect";
    public static final String USE_REDIRECT_FOR_VIDEO_PREROLL = "useRedirectForVideoPreroll";
    public static final String ULTIMATE_QUESTION_DATA = "questionData";
    public static final String ULTIMATE_QUESTION_CONTEXT = "questionContext";
    public static final String IS_RTL = "isRtl";
    public static final String IS_GOOGLE_PLUS_ENABLE = "google_plus_enable";
    public static final String SHOULD_HIDE_AUDIO_PLAYER_NOTIFICATION = "shouldHideAudioPlayerNotification";
    public static final String SHOULD_OVERRIDE_TABLET_BEHAVIOR = "shouldOverrideTabletBehavior";
    public static final String IS_TABLET_PORTRAIT = "isTabletPortrait";
    public static final String FACEBOOK_USER_PROFILE_ID = "facebookUserProfileID";
    public static final String VALIDATION_FLOW_CLASS_NAME = "validationFlowClassName";
    public static final String IS_EPG_HANDLER_ENABLED = "isEPGHandlerEnabled";
    /**
     * The only hyphenated value in the interface, so it does not follow the camelCase or
     * snake_case form of the others; its hyphens are part of the key text.
     */
    public static final String STOREFRONT_REDEEM_VOUCHER_ENABLED = "storefront-redeem-voucher-enable";
	public static final String CHROMECAST_APP_ID = "chromecast_app_id";
    public static final String ALARM_MANGER_NOTIFICATION_TO_PLAY_CHANNEL = "alarmManegerNotificationToPlayChannel";
    public static final String CONVERTED = "converted";
    public static final String PLAYER_OFF_FEATURE_ENABLED = "playerOffFeatureEnabled";
    public static final String ZOOM_OUT_PRELOADER_WEBVIEW = "zoomOutPreloaderWebview";
    public static final String DISABLE_IMA_CLICK = "disableImaClick";
    public static final String BUCKET_ID = "bucketId";
    public static final String DO_NOT_USE_UDID = "dont_use_udid";


	/**
	 * The value drops the persistence wording of the constant name, so the two should not be
	 * assumed to match.
	 */
	public static final String DISABLE_PLAYER_RESUME_PERSISTANT_KEY = "disablePlayerResume";
	/**
	 * Only the name of the interval setting is fixed here; the interval itself, and its unit, are
	 * not defined in this interface.
	 */
	public static final String INTERSTITIAL_INTERVAL = "interstitial_expiration_interval";
	public static final String POST_VOD_PROMOTED_LIST = "post_vod_promoted_list";
	/**
	 * The constant name and value differ in both words and case style; the value is what gets
	 * compared.
	 */
	public static final String ACHIEVMENTS_VIP_IMG_URL = "achievementImagePlaceHolder";
	/**
	 * Last key in the interface; like the others it is only a string name, lowercase snake_case
	 * here, with no value or default defined alongside it.
	 */
	public static final String GOOGLE_INTERSTITIAL_AD_TYPE = "google_adunit_interstitial_type";
}
