/*
 * Groups small enumerations for section and gallery filters, gallery sorting, agenda sorting,
 * World Cup entry types and content types.
 */
package com.minotia.deportes.android.consts;

/**
 * Various used enumerations
 */
public class Enums {
    public enum SectionsFilterType {
        ALL,
        ARTICLES,
        PHOTOS,
        VIDEOS;
    }

    public enum GalleryFilterType {
        ALL,
        PHOTOS,
        VIDEOS;
    }

    public enum GallerySortOrder {
        BY_DATE,
        BY_NAME;
    }


    public enum WCAgendaSortType {
        BY_DATE, BY_TEAM, BY_STADIUM, BY_GROUP, KNOCKOUT_STAGE
    }

    public enum WorldCupType {
        TRI,
        VIDEOS,
        PHOTO,
        NOTICIAS,
        MUNDIAL_RETRO,
        EQUIPOS,
        AGENDA,
        PROMOTED_IMAGE,
        LIVE
    }

    /**
     * Ordinals follow declaration order, with UNKNOWN at 0, so inserting or reordering constants
     * changes every later ordinal().
     */
    public enum ContentType {
        UNKNOWN,
        PODCAST,
        PHOTO,
        VIDEO,
        ARTICLE,
        LIVE,
        WORLDCUP,
    }
}
