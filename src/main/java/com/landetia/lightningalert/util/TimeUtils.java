package com.landetia.lightningalert.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {

    /**
     * Returns a 30-minute ISO 8601 duration, a slash, then the current UTC time as
     * yyyy-MM-ddTHH:mm:ssZ.
     */
    public static String getLast30MinInterval() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        df.setTimeZone(TimeZone.getTimeZone("GMT"));

        return "PT30M" + '/' + df.format(System.currentTimeMillis());
    }

    public static String formatTimestamp(long milliseconds) {
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);

        Date date = new Date(milliseconds);
        String formatted = df.format(date);

        // keep only the time, drop the seconds and keep any AM/PM suffix
        String time = formatted.substring(formatted.indexOf(' '), formatted.length());
        // Throws if there is no space. For example, " 3:45:12 PM" becomes " 3:45 PM" and
        // " 15:45:12" becomes " 15:45"; a time without a colon (fr_CA's " 15 h 45 min 12 s") stays whole.
        int lastColon = time.lastIndexOf(':');
        int lastSpace = time.lastIndexOf(' ', time.length());
        String suffix = lastSpace > lastColon ? time.substring(lastSpace, time.length()) : "";
        time = lastColon < 0 ? time : time.substring(0,lastColon) + suffix;

        return time;
    }

}
