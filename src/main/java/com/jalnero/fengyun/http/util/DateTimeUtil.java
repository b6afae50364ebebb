package com.jalnero.fengyun.http.util;

/**
 * Time texts of the search results.
 */
public class DateTimeUtil {

    /**
     * A unix time in seconds, as text, to how long ago it was: "5分钟前", "3小时前" or "2天前";
     * text that is no number is returned as it is.
     */
    public static String getTimes(String stamp) {
        long seconds;
        try {
            seconds = System.currentTimeMillis() / 1000 - Long.parseLong(stamp.trim());
        } catch (RuntimeException e) {
            return stamp;
        }
        if (seconds < 3600) {
            return Math.max(seconds / 60, 1) + "分钟前";
        }
        return seconds < 86400 ? seconds / 3600 + "小时前" : seconds / 86400 + "天前";
    }
}
