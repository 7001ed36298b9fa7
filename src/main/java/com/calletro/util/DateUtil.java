/*
 * Parses and formats server timestamps and works out program and voucher timing against the device
 * clock. parseServerDate is the shared entry point: it tries programDF first and then ISO 8601.
 * The program checks build on it by comparing parsed start and end times with a fresh new Date().
 * Parse failures are caught and turned into defaults such as false, null, -1 or 0, and each method
 * documents which one it returns.
 */
package com.calletro.util;

import android.content.Context;
import android.util.Log;

import com.calletro.app.CustomApplication;
import com.calletro.model.APProgram;
import com.calletro.model.APVoucher;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@SuppressWarnings("deprecation")
public class DateUtil {

	public final static DateFormat simpleDF = new SimpleDateFormat("dd.MM.yyyy");
	public final static DateFormat programDF = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss z");
	public final static DateFormat outgoingServerProgramDF = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss 'GMT'Z");
	
	
	public enum ProgramState{
		FUTURE,
		ENDED,
		ON_AIR
	}

	// ------------------ Class methods ---------------------------------//
	/***
	 * Parses an ISO 8601 date (yyyy-MM-dd'T'HH:mm:ss[.SSS] followed by Z or +hh:mm),
	 * rewriting the zone part as a GMT zone the formatter understands.
	 */
	public static Date ISO8601parse(String stringDate) throws ParseException {		
		SimpleDateFormat df;
		
		// Any '.' in the string selects the millisecond pattern.
		if (stringDate.contains(".")) {
			df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz");
		} else {
			df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz");
		}

		String correctDate;
		
		if (stringDate.endsWith("Z")) {
			// A trailing "Z" is replaced with "GMT-00:00" so the z pattern reads it as UTC.
			correctDate = stringDate.substring(0, stringDate.length() - 1) + "GMT-00:00";
		} else {
			// Without a Z, the last six characters are taken as "+hh:mm". For "...T10:00:00+02:00"
			// this gives "...T10:00:00GMT+02:00". A string shorter than six characters throws
			// StringIndexOutOfBoundsException.
			String inset0 = stringDate.substring(0, stringDate.length() - 6);
			String inset1 = stringDate.substring(stringDate.length() - 6, stringDate.length());

			correctDate = inset0 + "GMT" + inset1;
		}

		Date parsedDate = df.parse(correctDate);

		return parsedDate;
	}

	/**
	 * Formats in UTC and removes the zone text, then adds "+00:00". This assumes the z output is a
	 * nine-character zone such as "GMT+00:00"; if the output is "UTC" or "GMT", it is first
	 * expanded to that form.
	 */
	public static String ISO8601toString(Date d) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz");
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		String utcTime = df.format(d);
		if (utcTime.endsWith("UTC") || utcTime.endsWith("GMT")) {
			utcTime = utcTime.substring(0, utcTime.length() - 3) + "GMT+00:00";
		}

		// Tracing "...T10:00:00GMT+00:00": dropping the last nine characters gives "...T10:00:00",
		// and appending the last six gives "...T10:00:00+00:00".
		String inset0 = utcTime.substring(0, utcTime.length() - 9);
		String inset1 = utcTime.substring(utcTime.length() - 6, utcTime.length());

		String formmatedDate = inset0 + inset1;
		formmatedDate = formmatedDate.replaceAll("UTC", "+00:00");

		return formmatedDate;
	}

	public static String fromSeconds2String(Long seconds, String format) {
		Locale currentLocale = CustomApplication.getApplicationLocale();
		SimpleDateFormat dateFormat = new SimpleDateFormat(format,currentLocale);
		// Seconds are multiplied by 1000 to get milliseconds. A null argument throws
		// NullPointerException on unboxing.
		Date date = new Date(seconds * 1000);
		return dateFormat.format(date);

	}

	public static String getDayString(String date_date) {
		String day_string = null;

		Context appContext = CustomApplication.getAppContext();

		try {
			Date date = simpleDF.parse(date_date);
			// Date.getDay counts from 0 for Sunday to 6 for Saturday in the default time zone. A
			// parse failure leaves the result null.
			switch (date.getDay()) {
			case 0:
				day_string = appContext.getString(OSUtil.getStringResourceIdentifier("sunday"));
				break;
			case 1:
				day_string = appContext.getString(OSUtil.getStringResourceIdentifier("monday"));
				break;
			case 2:
				day_string = appContext.getString(OSUtil.getStringResourceIdentifier("tuesday"));
				break;
			case 3:
				day_string = appContext.getString(OSUtil.getStringResourceIdentifier("wednesday"));
				break;
			case 4:
				day_string = appContext.getString(OSUtil.getStringResourceIdentifier("thursday"));
				break;
			case 5:
				day_string = appContext.getString(OSUtil.getStringResourceIdentifier("friday"));
				break;
			case 6:
				day_string = appContext.getString(OSUtil.getStringResourceIdentifier("saturday"));
				break;
			default:
				break;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return day_string;
	}

	public static String getFBExpirationDate(long milliseconds) {
		// Uses programDF, the same format parseServerDate tries first, so the output can be parsed
		// back.
		String fbDate = programDF.format(new Date(milliseconds));
		Log.d(DateUtil.class.getSimpleName(), "FBExpirationDate:: " + fbDate);
		return fbDate;
	}

	public static Date getOrderDate(String stringDate) {
		try {

			Date date = parseServerDate(stringDate);

			return date;

		} catch (ParseException ex) {
			Log.d("DateUtil", "Failed to parse  date " + stringDate);
		}

		return null;
	}

	/**
	 * A parse failure makes getTimeToNextProgram return 0, which yields ENDED. On-air is checked
	 * first because a running program has also started, so its time to start is already negative.
	 */
	public static ProgramState getProgramState(APProgram program) {
		ProgramState fState = ProgramState.FUTURE;

		boolean isCurrentlyOnAir = isProgramCurrentlyRunning(program);
		long timeToNextProgram = getTimeToNextProgram(program);

		if (isCurrentlyOnAir) {
			fState = ProgramState.ON_AIR;
		} else if (timeToNextProgram <= 0) {
			fState = ProgramState.ENDED;
		} else {
			fState = ProgramState.FUTURE;
		}

		return fState;
	}
	public static long getServerDateAsLong(String dateAsString){
		long longTime = -1;
		// Returns -1 for an empty or unparseable string.
		if (!StringUtil.isEmpty(dateAsString)) {
			try {
				Date date = parseServerDate(dateAsString);
				longTime = date.getTime();
			} catch (ParseException e) {
			}
		}
		return longTime;
	}
	public static long getTimeToNextProgram(APProgram program) {
		long startTime = 0;
		long currentTime = 0;
		try {

			Date start = parseServerDate(program.getStarts_at());

			startTime = start.getTime();
			Date current = new Date();
			currentTime = current.getTime();

		} catch (ParseException e) {
			Log.d("DateUtil", "Failed to Parse Programs Start Date " + program.getStarts_at());

		}

		// This is positive while the program has not started and negative after it starts. If
		// parsing fails, both values stay 0, so the result is 0.
		return (startTime - currentTime);

	}
	public static long getTimeToNextProgramEnd(APProgram program) {
		long endTime = 0;
		long currentTime = 0;
		try {

			Date end = parseServerDate(program.getEnds_at());

			endTime = end.getTime();

			Date current = new Date();
			currentTime = current.getTime();

		} catch (ParseException e) {
			Log.d("DateUtil", "Failed to Parse Programs End Date " + program.getEnds_at());

		}

		return (endTime - currentTime);

	}

	public static long getTimezoneOffsetInMilis() {
		
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()); 
		Date currentLocalTime = cal.getTime(); 
		DateFormat date = new SimpleDateFormat("Z"); 
		String localTime = date.format(currentLocalTime);
		// Tracing "+0530": removing "+" gives 530, then 530/100 = 5 hours and 530%100 = 30
		// minutes, so the result is (5*3600+30*60)*1000 = 19800000. For "-0530", Java division
		// gives -5 and -30, so the offset comes out negative.
		return ((Integer.valueOf(localTime.replace("+", "")) / 100) * 60 * 60 + (Integer.valueOf(localTime.replace("+", "")) % 100) * 60) * 1000;
	}

	public static boolean isDateToday(Date date) {

		Date today = new Date();

		// Year, month and day are compared in the default time zone.
		if (today.getYear() == date.getYear()) {
			if (today.getMonth() == date.getMonth()) {
				if (today.getDate() == date.getDate()) {
					return true;
				}
			}
		}

		return false;

	}

	public static boolean isProgramCurrentlyRunning(APProgram program) {
		boolean isProgramOnAir = false;

		try {

			Date start = parseServerDate(program.getStarts_at());

			Date end = parseServerDate(program.getEnds_at());

			Date current = new Date();

			// Both bounds are strict, so a program is not on air at exactly its start or end
			// instant.
			if (current.after(start)) {
				if (current.before(end)) {
					isProgramOnAir = true;
				}
			}

		} catch (ParseException e) {
			Log.d("DateUtil", "Failed to parse programs start/end date " + program.getStarts_at() + "-"
					+ program.getEnds_at());
		}

		return isProgramOnAir;

	}

	public static boolean isProgramOver(APProgram program) {
		boolean isProgramOver = false;

		try {
			// A null program returns false. Because parsing happens only inside this check, the
			// catch block always has a non-null program to log.
			if(program != null){
				Date end = parseServerDate(program.getEnds_at());
				Date current = new Date();
				if (current.after(end)) {
					isProgramOver = true;
				}
			}
		} catch (ParseException e) {
			Log.d("DateUtil", "Failed to parse programs start/end date " + program.getStarts_at() + "-" + program.getEnds_at());
		}

		return isProgramOver;
	}
	
	public static boolean isProgramsOnRequestedTime(APProgram program, Date date) {
		boolean isProgramOnRequestedTime =false;
		
		 try {
			Date start = parseServerDate(program.getStarts_at());
		
			Date end = parseServerDate(program.getEnds_at());

			// The same strict bounds as isProgramCurrentlyRunning apply; a parse failure returns
			// false without logging.
			if (date.after(start)) {
				if (date.before(end)) {
					isProgramOnRequestedTime = true;
				}
			}

		} catch (ParseException e) {
		}
	 return isProgramOnRequestedTime;

	}

	public static boolean isVoucherValid(APVoucher voucher) {
		boolean isVoucherValid = false;

		String voucherExpiration = voucher.getExpires_at();
		// If voucher has no expiration, but marked as permanent = always valid
		if (StringUtil.isEmpty(voucherExpiration)) {
			// An empty expiration with any other voucher type falls through to false.
			if ("permanent".equals(voucher.getVoucher_type())) {
				return true;
			}
		} else {

			try {

				Date end = parseServerDate(voucherExpiration);
				Date today = new Date();

				// A voucher whose expiry equals the current instant already counts as invalid.
				// Catching Exception also turns non-parse errors from the ISO fallback into false.
				if (today.before(end)) {
					isVoucherValid = true;
				}
			} catch (Exception e) {
				Log.d("DateUtil", "Failed to parse voucher expiration date " + voucher.getExpires_at());
			}
		}

		return isVoucherValid;
	}

	// Tries the program date format first and falls back to ISO 8601.
	public static Date parseServerDate(String date) throws ParseException {
		
		Date parsedDate = null;
		
		try {
			// Strings in any other shape throw ParseException and go to the ISO 8601 parser; if
			// that also fails, its ParseException reaches the caller.
			parsedDate = DateUtil.programDF.parse(date);
		} catch (ParseException e) {
			parsedDate = DateUtil.ISO8601parse(date);
		}
		
		return parsedDate;

	}
}
