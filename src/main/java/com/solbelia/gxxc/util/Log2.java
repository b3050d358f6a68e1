/*
 * Declares static logging methods for five levels whose bodies are empty, so every call produces
 * no output, whatever tag or message it gets.
 */
package com.solbelia.gxxc.util;

/**
 * 日志工具类，当前不输出任何日志
 */
public class Log2 {

    private Log2() {
    }

    public static void logVerbose(String tag, String message) {
    }

    public static void logDebug(String tag, String message) {
    }

    public static void logInfo(String tag, String message) {
    }

    public static void logWarning(String tag, String message) {
    }

    public static void logError(String tag, String message) {
    }

}
