/*
 * Holds the analytics names. Google holds category, action and label strings for Google and
 * ComScore events, some of them String.format patterns. Flurry holds readable event names,
 * parameter keys and values, and two helpers that send an event and echo it to the debug log.
 * Apart from %s placeholders, the Google strings are lowercase ASCII joined by dashes, so the
 * literal ones pass through AnalyticsTracker.prepareParameter unchanged. Everything is nested
 * static classes or interfaces, reached as AnalyticsEvents.Google.Action.VIDEO and so on.
 */
package com.minotia.deportes.android.consts;

import android.util.Log;

import com.calletro.analytics.AnalyticsAgentUtil;

import java.util.Map;

public class AnalyticsEvents {

    /**
     * Log tag used by both Flurry helpers.
     */
    public static String TAG = "analytics";

    public static class Google {

        /**
         * AnalyticsTracker.initialize passes this to startNewSession, so every Google session
         * opens under this property.
         */
        public static final String PROPERTY_ID = "UA-00000000-0";
        public static final Integer DISPATCH_PERIOD = 40;

        public static class Action {
            public static final String VIDEO = "videos";
            public static final String NOTICIAS = "noticias";
            public static final String PHOTO = "fotos";
            public static final String ESTADISTICAS = "estadisticas";
            /**
             * Prefix only: the caller appends the rest, so CAMARA_PREFIX + "2" gives "camara-2".
             */
            public static final String CAMARA_PREFIX = "camara-";
            public static final String VIVO = "vivo";
            public static final String AGENDA = "agenda";
            public static final String EQUIPOS = "equipos";
            public static final String VIP = "vip";
            public static final String TRI = "tri";
            public static final String MUNDIAL_RETRO = "mundial-retro";
            public static final String HOME = "home";
            public static final String HOME_1 = "home-1";
            public static final String HELP = "help";
            public static final String CONTACT = "contact";
            public static final String ABOUT = "about";
            public static final String RESULTADOS = "resultados";

            // Articles
            public static final String ARTICLE = "notas";

            //Cross Promotion
            public static final String PROMOTION_NOTICIEROS = "noticieros";
            public static final String PROMOTION_MINOTIA = "television";

            //Facebook
            public static final String FACEBOOK_LOGIN = "facebook-login";
            public static final String FACEBOOK_LOGOUT = "facebook-logout";

            //MXM
            public static final String MXM_PROXIMOS_PARTIDO = "mxm-proximos-partido";
            public static final String MXM_PARTIDOS_PASADO = "mxm-partidos-pasado";
            public static final String MXM_PARTIDOS_EN_VIVO = "mxm-partidos-en-vivo";
            /**
             * Takes two names: String.format(MXM_TEAM_VS_TEAM, "a b", "c") gives "a b-vs-c".
             * prepareParameter later turns the space into a dash, giving "a-b-vs-c".
             */
            public static final String MXM_TEAM_VS_TEAM = "%s-vs-%s";

            //Mas video
            public static final String MAS_VIDEOS = "mas-videos";
        }

        public static class Category {
            public static final String HOME = "home";
            /**
             * Prefix like CAMARA_PREFIX; "vivo-" plus a suffix forms the category.
             */
            public static final String VIVO_PREFIX = "vivo-";
            public static final String MUNDIAL_2014 = "mundial-2014";
            public static final String FAVORITES = "favoritos";
            public static final String DESDE_HOME = "desde-home";
            /**
             * TEAMS and EQUIPOS hold the same string, so events under either land in one category.
             */
            public static final String TEAMS = "equipos";
            public static final String EQUIPOS = "equipos";
            public static final String ACHIEVMENTS = "logros";
            public static final String SETTINGS = "ajustes";
            public static final String CROSSPROMOTION = "crosspromotion";
            public static final String MXM_HOME = "mxm-home";
            /**
             * One placeholder: String.format(MXM_LIGA_MX, "x") gives "mxm-x".
             */
            public static final String MXM_LIGA_MX = "mxm-%s";
            public static final String PLAYALONG = "playalong";
            public static final String PODCAST = "podcast";
            public static final String GALLERY = "galerias";
            public static final String ESTADISTICAS_HOME = "estadisticas-home";
            public static final String EPG = "horarios";
        }

        public static class Label {
            /**
             * Each NAME_OF_ pattern takes one argument after its dash:
             * String.format(NAME_OF_FOTOS, "final") gives "fotos-final".
             */
            public static final String NAME_OF_VIDEO = "videos-%s";
            public static final String NAME_OF_NOTICIAS = "noticias-%s";
            public static final String NAME_OF_FOTOS = "fotos-%s";
            public static final String HOME = "home";
            public static final String TABLA_GENERAL = "tabla-general";
            public static final String RESUMEN = "resumen";
            public static final String ALINEACION = "alineacion";
            public static final String PORTEROS = "porteros";
            public static final String GOLEO_INDIVIDUAL = "goleo-individual";
            public static final String GOLEO_POR_EQUIPOS = "goleo-por-equipos";
            public static final String TARJETAS = "tarjetas";
            public static final String FIGURA = "figura";
            public static final String FICHA_TECNICA = "ficha-tecnica-por-jugador";
            public static final String ACCIONES = "acciones";
            public static final String TABLA_DESCENSO = "tabla-descenso";
            public static final String PENALES = "penales";
            public static final String ARBITROS = "arbitros";
            public static final String HISTORIA = "historia";
            public static final String PLANTILLA = "plantilla";
            public static final String FICHA_ENTRENADOR = "ficha-entrenador";
            /**
             * The three *_PATTERN labels take three arguments joined by dashes before their
             * suffix: String.format(RESUMEN_PATTERN, "a", "b", "c") gives "a-b-c-resumen". Fewer
             * than three arguments throws MissingFormatArgumentException.
             */
            public static final String RESUMEN_PATTERN = "%s-%s-%s-resumen";
            public static final String ALINEACION_PATTERN = "%s-%s-%s-alineacion";
            public static final String ACCIONES_PATTERN = "%s-%s-%s-acciones";
        }

    }

    /**
     * These names go out as written, with capitals, spaces and colons, since neither helper below
     * runs them through prepareParameter. Each reads as area, a colon, then what happened.
     */
    public static class Flurry {

        //Home screen
        public final static String HOME_ITEM_HOME_CLICKED = "Home: Item In Homepage Was Clicked";
        public final static String HOME_WORLD_CUP_CLICKED = "Home: World Cup Section Was Clicked";
        public final static String HOME_MXM_CLICKED = "Home: MXM In Homepage Was Clicked";

        //Toolbar
        public final static String SIDE_MENU_OPENED_WITH_BUTTON = "Toolbar: Side Menu Button Was Clicked";
        public final static String TOOLBAR_LOGO_CLICKED = "Toolbar: Logo Was Clicked";
        public final static String TOOLBAR_SECOND_SCREEN_CLICKED = "Toolbar: Second Screen Icon Was Clicked";
        public final static String TOOLBAR_WORLD_CUP_CLICKED = "Toolbar: World Cup Icon Was Clicked";
        public final static String TOOLBAR_GALLERY_CLICKED = "Toolbar: Gallery Icon Was Clicked";

        //Side Menu
        public final static String SIDE_MENU_HOME_CLICKED = "Side Menu: Home Was Clicked";
        public final static String SIDE_MENU_MXM_CLICKED = "Side Menu: MXM Menu Item Was Clicked";
        public final static String SIDE_MENU_EPG_CLICKED = "Side Menu: EPG Was Clicked";
        public final static String SIDE_MENU_TEAMS_CLICKED = "Side Menu: Teams Was Clicked";
        public final static String SIDE_MENU_PODCASTS_CLICKED = "Side Menu: Podcasts Was Clicked";
        public final static String SIDE_MENU_FAVORITES_CLICKED = "Side Menu: Favorites Was Clicked";

        public final static String SIDE_MENU_NOTICIEROS_CLICKED = "Side Menu: Noticieros App Was Clicked";
        public final static String SIDE_MENU_TELEVISION_CLICKED = "Side Menu: Television App Was Clicked";

        public final static String SIDE_MENU_DRAGGING_BUTTON_CLICKED = "Side Menu: Dragging Button Was Clicked";
        public final static String SIDE_MENU_SETTINGS_CLICKED = "Side Menu: Settings Was Clicked";
        public final static String SIDE_MENU_EDIT_CLICKED = "Side Menu: Edit Button Was Clicked";

        //EPG Screen
        public final static String EPG_REMINDER_TURN_ON_OFF = "EPG Screen: Personal Reminder Was Turned On/Off";

        //Settings Screen
        public final static String SETTINGS_FACEBOOK_LOGIN = "Settings Screen: Log In Button Was Clicked";
        public final static String SETTINGS_FACEBOOK_LOGOUT = "Settings Screen: Log Out Button Was Clicked";
        public final static String SETTINGS_CONTACT_US_CLICKED = "Settings Screen: Contact Us Button Was Clicked";

        //Gallery Screen
        public final static String GALLERY_FILTERBY_CLICKED = "Gallery Screen: Sort By Icon Was Clicked";
        public final static String GALLERY_ALBUM_CLICKED = "Gallery Screen: Album Was Clicked";
        public final static String GALLERY_FAVORITES_CLICKED = "Gallery Screen: Favorites Button Was Clicked";
        public final static String GALLERY_SHARE_CLICKED = "Gallery Screen: Share Button Was Clicked";

        //Sections Screen
        public final static String SECTION_FILTER_PHOTO_CLICKED = "Section Screen: Camera Icon Was Clicked";
        public final static String SECTION_FILTER_VIDEO_CLICKED = "Section Screen: Video Icon Was Clicked";
        public final static String SECTION_FILTER_ARTICLE_CLICKED = "Section Screen: Article Icon Was Clicked";
        public final static String SECTION_FILTER_ALL_CLICKED = "Section Screen: All Icon Was Clicked";
        public final static String SECTION_ITEM_CLICKED = "Section Screen: Item In Section Was Clicked";

        //Article Screen
        public final static String ARTICLE_FAVORITES_CLICKED = "Article Screen: Favorites Button Was Clicked";
        public final static String ARTICLE_SHARE_CLICKED = "Article Screen: Share Button Was Clicked";

        //Parameter values
        public interface Types {
            public static final String VIDEO = "Video";
            public static final String PHOTO = "Photo";
            public static final String ARTICLE = "Article";
            public static final String ON = "ON";
            public static final String OFF = "OFF";
            public static final String LIVE = "Live";
            public static final String FACEBOOK = "Facebook";
            public static final String TWITTER = "Twitter";
            public static final String EMAIL = "Email";
            public static final String ACTIVATE = "Activate";
            public static final String DEACTIVATE = "Deactivate";
        }

        /**
         * Parameter names for the map given to logEvent(name, params); like Types, they are sent
         * with their spaces and capitals.
         */
        public interface Params {
            public static final String PROGRAM_NAME = "Name of program";
            public static final String ITEM_TYPE = "Item Type";
            public static final String SHARE_TYPE = "Share type";
            public static final String ITEM_NAME = "Item Name";
            public static final String STATE = "State";
        }

        //Helpers
        public static void logEvent(String name) {
            AnalyticsAgentUtil.logEvent(name);
            Log.d(TAG, name);
        }

        /**
         * After the event goes to AnalyticsAgentUtil, each entry is logged as "key: value" in the
         * map's iteration order. A null map makes the entrySet() call throw.
         */
        public static void logEvent(String name, Map<String, String> params) {
            AnalyticsAgentUtil.logEvent(name, params);
            Log.d(TAG, name);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                Log.d(TAG, key + ": " + value);
            }
        }



    }

}
