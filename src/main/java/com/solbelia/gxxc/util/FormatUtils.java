package com.solbelia.gxxc.util;

import java.text.DecimalFormat;

/**
 * 距离、时长的显示格式和字符串判空
 */
public class FormatUtils {

    private FormatUtils() {
    }

    /**
     * Under 1000 m in metres ("850米"), else in km with one decimal ("1.2公里", "3公里").
     */
    public static String formatDistance(int metres) {
        if (metres < 1000) {
            return metres + "米";
        }
        return new DecimalFormat("0.#").format(metres / 1000.0) + "公里";
    }

    /**
     * The duration text of DateUtils.formatDuration.
     */
    public static String formatDuration(int seconds) {
        return DateUtils.formatDuration(seconds);
    }

    /**
     * True for null, "" and text of whitespace only.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }
}
