package com.jalnero.fengyun.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts for display.
 */
public class TimeUtils {

    /**
     * A unix time in seconds, as text, to "yyyy-MM-dd HH:mm"; text that is no number is returned
     * as it is.
     */
    public static String stampToDate(String stamp) {
        try {
            long seconds = Long.parseLong(stamp.trim());
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000));
        } catch (NumberFormatException e) {
            return stamp;
        }
    }
}
