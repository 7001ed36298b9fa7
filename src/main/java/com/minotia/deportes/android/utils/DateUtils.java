/*
 * Formats dates for display with locale symbols whose month and weekday names are capitalized, and
 * offers static helpers that turn "dd/MM" strings into labels. The instance methods need the
 * singleton from getInstance, because only its constructor builds the adjusted symbols. The static
 * helpers parse the day and month text by appending a fixed year suffix and compare the result
 * with today, returning "Hoy" for the current day.
 */
package com.minotia.deportes.android.utils;

import android.text.TextUtils;

import com.calletro.util.DateUtil;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static DateUtils dateUtil;

    private DateFormatSymbols symbols;

    private static final String YEAR_WORLD_CUP = "/2014";

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized DateUtils getInstance() {
        if (dateUtil == null) {
            dateUtil = new DateUtils();
        }

        return dateUtil;
    }

    private DateUtils() {

        symbols = new DateFormatSymbols(Locale.getDefault());

        // The AM/PM markers are set to these two strings whatever the locale, and the "h:mm aa"
        // pattern in parseEpgTime prints them.
        symbols.setAmPmStrings(new String[]{"AM", "PM"});

        String[] months = symbols.getMonths();
        // Empty entries are skipped, such as the unused trailing slot that DateFormatSymbols keeps
        // in its month array.
        for (int i = 0; i < months.length; i++) {
            if (!TextUtils.isEmpty(months[i])) {
                months[i] = StringUtils.capitalizeFisrtLetter(months[i]);
            }
        }

        // Setting the array back is what makes formats built from these symbols use the
        // capitalized names.
        symbols.setMonths(months);


        String[] weekdays = symbols.getWeekdays();
        for (int i = 0; i < weekdays.length; i++) {
            if (!TextUtils.isEmpty(weekdays[i])) {
                weekdays[i] = StringUtils.capitalizeFisrtLetter(weekdays[i]);
            }
        }

        symbols.setWeekdays(weekdays);
    }

    public String parseEpgDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("EEEE d MMMM", symbols);


        return format.format(date);
    }

    /**
     * Returns the empty string when parseServerDate throws ParseException, so callers get "" and
     * no exception.
     */
    public String parseEpgTime(String date) {
        String result = "";
        try {
            Date serverDate = DateUtil.parseServerDate(date);
            SimpleDateFormat format = new SimpleDateFormat("h:mm aa", symbols);

            result = format.format(serverDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }


    @SuppressWarnings("deprecation")
    public static String getCurrentDay() {
        String result = null;

        try {
            Date nowTime = Calendar.getInstance().getTime();
            // Day and month are padded to two digits, so 5 June gives "05/06". Any exception
            // leaves the result null.
            String date = String.valueOf(nowTime.getDate());
            String month = String.valueOf(nowTime.getMonth() + 1);

            if (date.length() < 2)
                date = "0" + date;

            if (month.length() < 2)
                month = "0" + month;

            result = new StringBuilder(date).append("/").append(month).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @SuppressWarnings("deprecation")
    public static String getHeaderDate(String date, boolean fromByDate) {
        String dateResult = "";
        Date nowTime = Calendar.getInstance().getTime();
        try {
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            // The year suffix is added before parsing so that "dd/MM" input fits the "dd/MM/yyyy"
            // pattern. If parsing fails, the result stays "".
            Date dateTime = dateFormat.parse(new StringBuilder(date).append(YEAR_WORLD_CUP).toString());
            if (dateTime.getYear() == nowTime.getYear()
                    && dateTime.getMonth() == nowTime.getMonth()
                    && dateTime.getDate() == nowTime.getDate()) {
                dateResult = "Hoy";
            } else {

                // fromByDate selects the short uppercase weekday followed by a line break;
                // otherwise the full capitalized weekday followed by a space is used.
                if (fromByDate) {
                    dateResult += getShortDayOfWeek(dateTime);
                    dateResult += " \n";
                } else {
                    dateResult += getFullDayOfWeek(dateTime);
                    dateResult += " ";
                }

                // Padding happens after parsing and changes only the printed text: "5/06" becomes
                // "05/06".
                if (date.length() < 5)
                    date = "0" + date;

                dateResult += date;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dateResult;
    }

    public static String getDayOfWeekByDate(String date) {
        String result;

        // This is an exact text match, ignoring case, against today's zero-padded "dd/MM".
        if (date.equalsIgnoreCase(getCurrentDay())) {
            result = "Hoy";
        } else {
            try {
                if (date.length() < 5)
                    date = "0" + date;

                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date dateTime = dateFormat.parse(new StringBuilder(date).append(YEAR_WORLD_CUP).toString());

                String currentDay = getShortDayOfWeek(dateTime);

                // Builds "<short weekday>, 05/06". Any exception returns null.
                result = new StringBuilder(currentDay).append(", ").append(date).toString();
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
        }

        return result;
    }

    private static String getShortDayOfWeek(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("E", Locale.getDefault());
        String dayOfWeek = dateFormat.format(date);

        // Uses the default locale, not the adjusted symbols, and uppercases the result.
        return dayOfWeek.toUpperCase(Locale.getDefault());
    }

    private static String getFullDayOfWeek(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
        String dayOfWeek = dateFormat.format(date);

        return StringUtils.capitalizeFisrtLetter(dayOfWeek);
    }
}
