/*
 * Date-string helpers built on pattern constants. convertDate reformats a string from one pattern
 * to another, and getTimeAgo turns an epoch timestamp into a relative label, a clock time or a
 * date. For the clock-time and date cases, getTimeAgo writes the time with getDate in the
 * yyyy-MM-dd HH:mm:ss pattern, then reparses and reformats it through formatDate.
 */
package com.weldanix.customer.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /* 2017-10-30 10:49:30 ---------->  30-10-2017   */
    public static final String DATE_FORMAT_DD_MM_YYYY_DASH = "dd-MM-yyyy";
    public static final String DATE_FORMAT_DD_MM_YYYY_HH_MM_A = "dd/MM/yyyy hh:mma";

    /* 2017-10-30 10:49:30 ---------->  2017/10/30  */
    public static final String DATE_FORMAT_YYYY_MM_DD = "yyyy/MM/dd";

    /* 2017-10-30 10:49:30 ---------->  2017-10-30   */
    public static final String DATE_FORMAT_YYYY_MM_DD_OSP = "yyyy-MM-dd";

    /* 2017-10-30 10:49:30 ----------> 2017-10-30 10:49:30*/
    public static final String DATE_FORMAT_YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";

    /* 2017-10-30 10:49:30 ----------> MM dd, yyyy hh:mma*/
    public static final String DATE_FORMAT_MM_DD_YYYY_HH_MM_A = "MM dd, yyyy hh:mma";

    /* 2017-10-30 10:49:30 ----------> HH:mm:ss*/
    public static final String DATE_FORMAT_HH_MM_SS = "HH:mm:ss";

    /* 2017-10-30 10:49:30 ----------> hh:mma*/
    public static final String DATE_FORMAT_HH_MM_A = "hh:mma";

    /* 2017-10-30 10:49:30 ----------> HH:mm*/
    public static final String DATE_FORMAT_HH_MM = "HH:mm";

    /* 2017-10-30 10:49:30 ----------> EEE*/
    public static final String DATE_FORMAT_EEE = "EEE";

    /* 2017-10-30 10:49:30 ----------> EEE, MMM d*/
    public static final String DATE_FORMAT_EEE_MM_D = "EEE, MMM d";

    /**
     * Parses dateTime with the input pattern and formats it with the output pattern, both in the
     * default locale. For example, going from dd-MM-yyyy to yyyy-MM-dd maps 30-10-2017 to
     * 2017-10-30. Text that does not match the input pattern gives an empty string.
     */
    public static String convertDate(String mInputFormat, String mOutputFormat, String dateTime) {
        SimpleDateFormat mSimpleDateInputFormat = new SimpleDateFormat(mInputFormat, Locale.getDefault());
        SimpleDateFormat mSimpleDateOutputFormat = new SimpleDateFormat(mOutputFormat, Locale.getDefault());
        Date mDate;
        long mDateInMillis;
        try {
            mDate = mSimpleDateInputFormat.parse(dateTime);
            mDateInMillis = mDate.getTime();
            return mSimpleDateOutputFormat.format(mDateInMillis);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    /**
     * 86,400,000 ms, which still fits in an int.
     */
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;

    /*Get time ago*/
    public static String getTimeAgo(long mTime, Context ctx) {
        // Values under 10^12 are taken as seconds: 1509360570 becomes 1509360570000.
        if (mTime < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            mTime *= 1000;
        }

        long mNow = new Date().getTime();
        // Future times and non-positive values return null.
        if (mTime > mNow || mTime <= 0) {
            return null;
        }

        final long diff = mNow - mTime;
        if (diff < MINUTE_MILLIS) {
            return "just now";
        } else if (diff < 2 * MINUTE_MILLIS) {
            return "a minute ago";
        } else if (diff < 50 * MINUTE_MILLIS) {
            // Integer division truncates: a 125,000 ms gap gives "2 minutes ago".
            return diff / MINUTE_MILLIS + "" + " minutes ago";
        } else if (diff < 24 * HOUR_MILLIS) {
            try {
                return formatDate(getDate(mTime), DATE_FORMAT_YYYY_MM_DD_HH_MM_SS, DATE_FORMAT_HH_MM_A);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Reached only if the reformat throws ParseException.
            return diff / HOUR_MILLIS + "" + " hours ago";
        } else if (diff < 48 * HOUR_MILLIS) {
            return "yesterday";
        } else if (diff / DAY_MILLIS <= 7) {
            try {
                return formatDate(getDate(mTime), DATE_FORMAT_YYYY_MM_DD_HH_MM_SS, DATE_FORMAT_EEE);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return diff / DAY_MILLIS + "" + " days ago";
        } else {
            try {
                return formatDate(getDate(mTime), DATE_FORMAT_YYYY_MM_DD_HH_MM_SS, DATE_FORMAT_MM_DD_YYYY_HH_MM_A);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return diff / DAY_MILLIS + "" + " days ago";
        }
    }


    public static String getDate(long milliSeconds) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(milliSeconds);

        // Uses Android's DateFormat on a Calendar in the default time zone. The pattern matches
        // the source format that getTimeAgo passes to formatDate.
        return DateFormat.format(DATE_FORMAT_YYYY_MM_DD_HH_MM_SS, cal).toString();
    }

    /**
     * Both formats use the default locale; a string that does not match formatFrom throws
     * ParseException to the caller.
     */
    public static String formatDate(String dateString, String formatFrom, String formatTo) throws ParseException {

        SimpleDateFormat fromFormat = new SimpleDateFormat(formatFrom);
        Date date = fromFormat.parse(dateString);
        SimpleDateFormat toFormat = new SimpleDateFormat(formatTo);
        return toFormat.format(date);
    }
}
