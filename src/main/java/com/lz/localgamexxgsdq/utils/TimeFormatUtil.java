/*
 * Formats seconds as zero-padded minutes and seconds; minutes are not capped, so 3661 gives
 * "61:01".
 */
package com.lz.localgamexxgsdq.utils;

import java.util.Locale;

public class TimeFormatUtil {

    /**
     * 秒数 → mm:ss（补零），例如 65 → "01:05"；负数返回 ""
     */
    public static String second2TimeSecond(int second) {
        if (second < 0) {
            return "";
        }
        return String.format(Locale.US, "%02d:%02d", second / 60, second % 60);
    }
}
