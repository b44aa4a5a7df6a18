/*
 * Turns epoch-millisecond timestamps or Date objects into short display strings in the device's
 * default locale and time zone, each call building its own formatter.
 */
package com.renrirel.knownuggetssdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormats {
    public static String formatTimestamp(long timestamp) {
        String date = null;

        Date currentTime = new Date(timestamp);

        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM hh:mma", Locale.getDefault());
        try {
            // If formatting throws, the trace is printed and null is returned.
            date = sdf.format(currentTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return date;
    }

    public static String formatDate(Date date) {

        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd hh:mm aaa", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getDefault());
        String finalDateString = sdf.format(date);
        return finalDateString;
    }

    public static String formatTimestampWithComma(long timestamp) {
        String date = null;

        Date currentTime = new Date(timestamp);

        // Time comes first here, with a dot between hours and minutes, and the result ends with a
        // space after the month.
        SimpleDateFormat sdf = new SimpleDateFormat("hh.mma, dd MMM ", Locale.getDefault());
        try {
            date = sdf.format(currentTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return date;
    }
}
