package com.minotia.deportes.android.entity.statistics;

/**
 * Encabezado de fecha en la lista del calendario: va antes de los partidos de ese d\u00eda. La fecha
 * llega como en los partidos, con el formato "yyyy-MM-dd".
 */
public class CalendarDateItem implements ICalendarItem {

	/**
	 * Holds the raw "yyyy-MM-dd" text, which is not parsed or checked here.
	 */
	private final String eventDate;

	public CalendarDateItem(String eventDate) {
		this.eventDate = eventDate;
	}

	public String getEventDate() {
		return eventDate;
	}
}
