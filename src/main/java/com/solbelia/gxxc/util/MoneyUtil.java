package com.solbelia.gxxc.util;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * 金额格式化、号码打码和两段不同样式文字的工具类
 */
public class MoneyUtil {

    private MoneyUtil() {
    }

    /**
     * Up to two decimals, trailing zeros dropped: 2.5 gives "2.5", 0 gives "0".
     */
    private static String formatYuan(double yuan) {
        return new DecimalFormat("0.##").format(yuan);
    }

    /**
     * 费用（分）转为元，不带符号：250 gives "2.5".
     */
    public static String formatFee(int fee) {
        return formatYuan(fee / 100.0);
    }

    /**
     * 金额（分）显示为"¥元"：an int is an amount in cents as the server sends it, so 3600 gives
     * "¥36".
     */
    public static String formatMoney(int cents) {
        return "¥" + formatYuan(cents / 100.0);
    }

    /**
     * 金额（元）显示为"¥元"：a float or double is already in yuan, so 2.5 gives "¥2.5".
     */
    public static String formatMoney(double yuan) {
        return "¥" + formatYuan(yuan);
    }

    /**
     * Replaces the characters from start (inclusive) to end (exclusive) with the mask:
     * mask("13812345678", "****", 3, 7) gives "138****5678". The range is cut to the text's
     * length; null gives "".
     */
    public static String mask(String text, String mask, int start, int end) {
        if (text == null) {
            return "";
        }
        int from = Math.min(Math.max(start, 0), text.length());
        int to = Math.min(Math.max(end, from), text.length());
        if (from == to) {
            return text;
        }
        return text.substring(0, from) + mask + text.substring(to);
    }

    public static CharSequence maskString(String text, String mask, int start, int end) {
        return mask(text, mask, start, end);
    }

    /**
     * Two parts with their own colour and size in pixels, e.g. a small "¥" before a large amount.
     */
    public static void setMoneyText(Activity activity, TextView textView,
                                    int firstColor, int firstSizePx, String firstText,
                                    int secondColor, int secondSizePx, String secondText) {
        textView.setText(twoStyles(firstColor, firstSizePx, false, firstText,
                secondColor, secondSizePx, false, secondText));
    }

    /**
     * Two parts with their own colour and size in dp, e.g. a place name over its district.
     */
    public static void setSpanText(Context context, TextView textView,
                                   int firstColor, int firstSizeDp, String firstText,
                                   int secondColor, int secondSizeDp, String secondText) {
        textView.setText(twoStyles(firstColor, firstSizeDp, true, firstText,
                secondColor, secondSizeDp, true, secondText));
    }

    /**
     * Two parts with their own colour and size in dp, e.g. a value over its label.
     */
    public static void setTwoStyleText(Activity activity, TextView textView,
                                       int firstColor, int firstSizeDp, String firstText,
                                       int secondColor, int secondSizeDp, String secondText) {
        textView.setText(twoStyles(firstColor, firstSizeDp, true, firstText,
                secondColor, secondSizeDp, true, secondText));
    }

    /**
     * A null part counts as empty text.
     */
    private static SpannableString twoStyles(int firstColor, int firstSize, boolean firstDip, String firstText,
                                             int secondColor, int secondSize, boolean secondDip, String secondText) {
        String first = firstText == null ? "" : firstText;
        String second = secondText == null ? "" : secondText;
        SpannableString span = new SpannableString(first + second);
        int split = first.length();
        int length = span.length();
        span.setSpan(new ForegroundColorSpan(firstColor), 0, split, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(firstSize, firstDip), 0, split, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(secondColor), split, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(secondSize, secondDip), split, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
