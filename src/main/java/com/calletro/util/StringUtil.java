package com.calletro.util;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calletro.app.CustomApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Text helpers of the SDK: emptiness checks, lists to and from separated text, durations, dates
 * and times for display, and url query parsing.
 */
public class StringUtil {

	/**
	 * A url with the parameters to send with it (as a POST body), or null parameters for a GET.
	 */
	public static class UrlParseResult {
		public String url;
		public Map<String, String> params;

		public UrlParseResult(String url, Map<String, String> params) {
			this.url = url;
			this.params = params;
		}
	}

	public static boolean isEmpty(CharSequence text) {
		// Whitespace alone is not empty.
		return text == null || text.length() == 0;
	}

	public static boolean isNotEmpty(CharSequence text) {
		return !isEmpty(text);
	}

	/** True when the text is a whole number. */
	public static boolean isANumber(String text) {
		if (isEmpty(text)) {
			return false;
		}
		try {
			// Only int range: "3000000000" and "1.5" both give false.
			Integer.parseInt(text.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** True when the url's path ends in ".mp4" (query and fragment aside). */
	public static boolean isMp4Url(String url) {
		if (isEmpty(url)) {
			return false;
		}
		// Everything from the first "?" or "#" on is dropped; "a/b.MP4?x=1" gives true.
		String path = url.split("[?#]", 2)[0];
		return path.toLowerCase().endsWith(".mp4");
	}

	public static String capitalyzeFirstLetter(String text) {
		if (isEmpty(text)) {
			return text;
		}
		// Uppercased in the app locale, so letters such as the Turkish "i" follow that language.
		return text.substring(0, 1).toUpperCase(CustomApplication.getApplicationLocale()) + text.substring(1);
	}

	/** Keeps only the letters a-z, A-Z and the digits. */
	public static String deleteNonEnglishNumericCharacters(String text) {
		return text == null ? null : text.replaceAll("[^A-Za-z0-9]", "");
	}

	/**
	 * Replaces every occurrence of the expression in the source with the replacement; the source
	 * as it is when there is no expression.
	 */
	public static String replaceExpression(String source, String replacement, String expression) {
		if (source == null || isEmpty(expression)) {
			return source;
		}
		// A plain text replace, not a regular expression; a null replacement removes the
		// expression.
		return source.replace(expression, replacement == null ? "" : replacement);
	}

	/** The items joined with the separator. */
	public static String fromList(List<String> items, String separator) {
		return concatString(items, separator);
	}

	/** The items joined with the separator; "" for no items. */
	public static String concatString(List<String> items, String separator) {
		StringBuilder text = new StringBuilder();
		if (items != null) {
			for (String item : items) {
				// The separator goes in only once there is text, so leading empty items add none:
				// ["", "a"] gives "a".
				if (text.length() > 0) {
					text.append(separator);
				}
				text.append(item);
			}
		}
		return text.toString();
	}

	/** The trimmed, non-empty parts of the text between separators. */
	public static ArrayList<String> parseToArrayList(String text, String separator) {
		ArrayList<String> items = new ArrayList<String>();
		if (!isEmpty(text)) {
			// Pattern.quote makes separators such as "|" or "." match literally.
			for (String item : text.split(java.util.regex.Pattern.quote(separator))) {
				if (item.trim().length() > 0) {
					items.add(item.trim());
				}
			}
		}
		return items;
	}

	/**
	 * A duration in milliseconds as "m:ss" or "h:mm:ss".
	 */
	public static String parseDuration(String duration) {
		return parseDuration(duration, true);
	}

	/**
	 * A duration as "m:ss" or "h:mm:ss"; the value is in milliseconds or, when inMilliseconds is
	 * false, in seconds. "" when the value is not a number.
	 */
	public static String parseDuration(String duration, boolean inMilliseconds) {
		long value;
		try {
			// Parsed as a double and truncated; a null or non-numeric value ends up in the catch.
			// 3725000 ms gives 3725 s, "1:02:05"; 90500.7 ms gives "1:30".
			value = (long) Double.parseDouble(duration.trim());
		} catch (Exception e) {
			return "";
		}
		long totalSeconds = inMilliseconds ? value / 1000 : value;
		long hours = totalSeconds / 3600;
		long minutes = (totalSeconds % 3600) / 60;
		long seconds = totalSeconds % 60;
		if (hours > 0) {
			return String.format("%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format("%d:%02d", minutes, seconds);
	}

	/**
	 * The time of day of the date ("HH:mm"), preceded by the date ("dd/MM/yyyy") when withDate.
	 */
	public static String parseDateTime(Date date, boolean withDate) {
		if (date == null) {
			return "";
		}
		String pattern = withDate ? "dd/MM/yyyy HH:mm" : "HH:mm";
		// A new SimpleDateFormat per call, as one instance must not be shared between threads.
		return new SimpleDateFormat(pattern, CustomApplication.getApplicationLocale()).format(date);
	}

	/**
	 * A server date as text for display or grouping: its time ("HH:mm") when withTime, its day
	 * ("dd/MM/yyyy") when withDate, both when both; "" when the date cannot be read.
	 */
	public static String parseOrderDate(String serverDate, boolean withTime, boolean withDate) {
		Date date = DateUtil.getOrderDate(serverDate);
		if (date == null) {
			return "";
		}
		// With neither flag set only the time is given.
		String pattern = withDate && withTime ? "dd/MM/yyyy HH:mm" : withDate ? "dd/MM/yyyy" : "HH:mm";
		return new SimpleDateFormat(pattern, CustomApplication.getApplicationLocale()).format(date);
	}

	/** How long ago the date was, e.g. "5 minutes ago", in the device language. */
	public static String getRelationalDateString(Date date) {
		// Counted at least in whole minutes; a null date throws.
		return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(),
				DateUtils.MINUTE_IN_MILLIS).toString();
	}

	/**
	 * The query (and fragment) parameters of a url with a custom scheme, e.g. an OAuth callback,
	 * decoded into a bundle. The scheme is named so it can be told from the rest of the url.
	 */
	public static Bundle parseUrl(String url, String scheme) {
		Bundle values = new Bundle();
		// Drops the scheme and its colon, so a ':' in the scheme part cannot be taken for the
		// query.
		String rest = url.startsWith(scheme + ":") ? url.substring(scheme.length() + 1) : url;
		// The query comes first; "#" starts the parameters only when there is no "?".
		int start = rest.indexOf('?');
		if (start < 0) {
			start = rest.indexOf('#');
		}
		if (start < 0) {
			return values;
		}
		for (String pair : rest.substring(start + 1).split("[&#]")) {
			if (pair.length() == 0) {
				continue;
			}
			// Limit 2 keeps any further "=" in the value; a key without "=" gets "", and a
			// repeated key keeps its last value.
			String[] keyValue = pair.split("=", 2);
			values.putString(decode(keyValue[0]), keyValue.length > 1 ? decode(keyValue[1]) : "");
		}
		return values;
	}

	/**
	 * "+" decodes to a space; a malformed "%" escape makes the decoder throw, and the raw text is
	 * kept.
	 */
	static String decode(String text) {
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		} catch (IllegalArgumentException e) {
			return text;
		}
	}

	/** Sets the typeface on every text view inside the group, at any depth. */
	public static void recursiveSetTextviewsTypeface(ViewGroup group, Typeface typeface) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			// TextView subclasses such as Button and EditText get the typeface too.
			if (child instanceof TextView) {
				((TextView) child).setTypeface(typeface);
			} else if (child instanceof ViewGroup) {
				recursiveSetTextviewsTypeface((ViewGroup) child, typeface);
			}
		}
	}
}
