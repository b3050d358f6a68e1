package com.solbelia.gxxc.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 手机号和金额的格式校验
 */
public class MoneyValidator {

    /**
     * 11 digits starting with 1 and a second digit from 3 to 9, e.g. 13812345678.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * A whole number of yuan from 1 to 999999 without leading zeros, so the wallet can read it
     * with Integer.parseInt.
     */
    private static final Pattern MONEY = Pattern.compile("^[1-9]\\d{0,5}$");

    private MoneyValidator() {
    }

    public static boolean isMobile(String mobile) {
        return !TextUtils.isEmpty(mobile) && MOBILE.matcher(mobile).matches();
    }

    public static boolean isValid(String money) {
        return !TextUtils.isEmpty(money) && MONEY.matcher(money).matches();
    }
}
