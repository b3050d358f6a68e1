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
     * Whole minutes, rounded up ("12分钟"); an hour or more also shows hours ("1小时5分钟").
     */
    public static String formatDuration(int seconds) {
        int minutes = (seconds + 59) / 60;
        if (minutes < 60) {
            return minutes + "分钟";
        }
        int hours = minutes / 60;
        int rest = minutes % 60;
        return hours + "小时" + (rest > 0 ? rest + "分钟" : "");
    }

    /**
     * True for null, "" and text of whitespace only.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }
}
