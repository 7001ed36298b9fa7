/*
 * Marks calendar items and shares one date-only formatter using the pattern yyyy-MM-dd.
 */
package com.minotia.deportes.android.entity.statistics;

import java.text.SimpleDateFormat;

public interface ICalendarItem {

    static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
}
