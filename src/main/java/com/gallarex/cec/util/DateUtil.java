/*
 * Three pattern wrappers share one formatter, which builds a new SimpleDateFormat on each call and
 * uses the device's default time zone.
 */
package com.gallarex.cec.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats unix times in seconds, given as text; anything else comes back as it is.
 */
public class DateUtil {

    /**
     * 2023-10-21
     */
    public static String timed(String seconds) {
        return format(seconds, "yyyy-MM-dd");
    }

    /**
     * 2023-10-21 09:30
     */
    public static String timeM(String seconds) {
        return format(seconds, "yyyy-MM-dd HH:mm");
    }

    /**
     * 09:30
     */
    public static String timeMinute(String seconds) {
        return format(seconds, "HH:mm");
    }

    private static String format(String seconds, String pattern) {
        try {
            // Seconds are multiplied by 1000 for Date's milliseconds; a null or non-numeric string
            // raises a RuntimeException, so the input is returned unchanged.
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(seconds.trim()) * 1000));
        } catch (RuntimeException e) {
            return seconds;
        }
    }
}
