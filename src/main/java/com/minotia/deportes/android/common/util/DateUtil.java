package com.minotia.deportes.android.common.util;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Utilerias de fechas: conversi\u00f3n entre cadenas y fechas con patrones de SimpleDateFormat. Los
 * textos (nombres de meses y d\u00edas) se dan en espa\u00f1ol, como el resto de la aplicaci\u00f3n.
 */
public final class DateUtil {

	/** Locale de los textos de fechas de la aplicaci\u00f3n. */
	private static final Locale LOCALE_ES = new Locale("es", "MX");

	private DateUtil() {
	}

	/**
	 * Convierte la cadena a fecha con el patr\u00f3n dado; regresa null si la cadena es nula o no
	 * corresponde al patr\u00f3n.
	 */
	public static Date getDate(String strDate, String format) {
		return getDate(strDate, format, LOCALE_ES);
	}

	/**
	 * Convierte la cadena a fecha con el patr\u00f3n y el locale dados (Locale.US para los feeds RSS);
	 * regresa null si la cadena es nula o no corresponde al patr\u00f3n.
	 */
	public static Date getDate(String strDate, String format, Locale locale) {
		if (strDate == null || format == null) {
			return null;
		}
		try {
			// A new SimpleDateFormat per call, because instances aren't thread-safe. It is lenient
			// and parses from the start, so "2013-02-30" with "yyyy-MM-dd" gives March 2, and
			// trailing text is ignored.
			return new SimpleDateFormat(format, locale).parse(strDate.trim());
		} catch (ParseException e) {
			Log.d(DateUtil.class.getSimpleName(), "Fecha no valida: " + strDate + " (" + format + ")");
			return null;
		}
	}

	/** Da formato a la fecha con el patr\u00f3n dado; una fecha nula regresa cadena vac\u00eda. */
	public static String formatDate(Date date, String format) {
		if (date == null || format == null) {
			return "";
		}
		return new SimpleDateFormat(format, LOCALE_ES).format(date);
	}

	/** Regresa la misma fecha a las 00:00:00.000; una fecha nula regresa null. */
	public static Date getDateWithOutTime(Date date) {
		if (date == null) {
			return null;
		}
		// Calendar.getInstance uses the device's default time zone, so midnight is local time.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	/** D\u00eda del mes con dos d\u00edgitos ("dd"). */
	public static String getDdFormattedDay(Date date) {
		return formatDate(date, "dd");
	}

	/** A\u00f1o con cuatro d\u00edgitos ("yyyy"). */
	public static String getYyyyFormattedYear(int year) {
		// Locale.US gives ASCII digits. %04d pads, so 987 gives "0987".
		return String.format(Locale.US, "%04d", year);
	}

	/** Nombre del mes (0 = enero, como Calendar.MONTH) en espa\u00f1ol. */
	public static String getMonthName(int month) {
		String[] months = new DateFormatSymbols(LOCALE_ES).getMonths();
		// getMonths returns 13 entries and the last is empty, so only 0..11 are used; any other
		// value gives "".
		return (month >= 0 && month < 12) ? months[month] : "";
	}
}
