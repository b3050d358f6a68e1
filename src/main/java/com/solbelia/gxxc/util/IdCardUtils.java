package com.solbelia.gxxc.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 身份证号码校验：18位（含校验码）和旧的15位号码
 */
public class IdCardUtils {

    /**
     * Two-digit province codes (the first two digits of the region code).
     */
    private static final Set<String> PROVINCES = new HashSet<>(Arrays.asList(
            "11", "12", "13", "14", "15",
            "21", "22", "23",
            "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46",
            "50", "51", "52", "53", "54",
            "61", "62", "63", "64", "65",
            "71", "81", "82", "91"));
    /**
     * Weights of the first 17 digits; the weighted sum mod 11 picks the check character.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private IdCardUtils() {
    }

    /**
     * 校验身份证号码
     *
     * @return "" when the number is valid, else the reason in Chinese
     * @throws ParseException when the birth date cannot be read at all (the format check before
     *                        it only lets digits through, so this is not expected)
     */
    public static String validate(String idCard) throws ParseException {
        if (TextUtils.isEmpty(idCard)) {
            return "请输入身份证号码";
        }
        String id = idCard.trim().toUpperCase(Locale.US);
        String birth;
        if (id.length() == 18) {
            if (!id.matches("^\\d{17}[\\dX]$")) {
                return "身份证号码格式不正确，除最后一位外都应为数字";
            }
            birth = id.substring(6, 14);
        } else if (id.length() == 15) {
            if (!id.matches("^\\d{15}$")) {
                return "身份证号码格式不正确，15位号码应全为数字";
            }
            // Old 15-digit numbers carry a two-digit year of the 1900s.
            birth = "19" + id.substring(6, 12);
        } else {
            return "身份证号码长度应该为15位或18位";
        }

        if (!PROVINCES.contains(id.substring(0, 2))) {
            return "身份证地区编码错误";
        }

        String birthError = checkBirthDate(birth);
        if (birthError.length() > 0) {
            return birthError;
        }

        if (id.length() == 18 && id.charAt(17) != checkCode(id)) {
            return "身份证校验码无效，不是合法的身份证号码";
        }
        return "";
    }

    /**
     * A lenient parse rolls impossible dates over (19990230 becomes 19990302), so formatting the
     * result back and comparing finds them.
     */
    private static String checkBirthDate(String birth) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        Date date = format.parse(birth);
        if (!format.format(date).equals(birth)) {
            return "身份证生日无效";
        }
        Calendar earliest = Calendar.getInstance();
        earliest.clear();
        earliest.set(1900, Calendar.JANUARY, 1);
        if (date.before(earliest.getTime()) || date.after(new Date())) {
            return "身份证生日不在有效范围";
        }
        return "";
    }

    private static char checkCode(String id) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11];
    }
}
