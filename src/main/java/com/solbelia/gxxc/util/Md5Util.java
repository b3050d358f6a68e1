package com.solbelia.gxxc.util;

import java.security.MessageDigest;

/**
 * Static helpers only; the private constructor prevents instances.
 */
public class Md5Util {
    private Md5Util() {
    }

    private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', //
            '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f',};

    /**
     * 计算MD5并返回小写十六进制字符串，失败时返回null
     */
    public static final String md5Hex(byte[] bytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);
            byte[] nastr = digest.digest();
            char[] val = new char[2 * nastr.length];
            for (int i = 0, j = 0, n = nastr.length; i < n; i++) {
                // The unsigned shift then masking gives the high nibble without sign extension;
                // byte 0xAB yields "ab".
                val[j++] = HEX_DIGITS[nastr[i] >>> 4 & 0xF];
                val[j++] = HEX_DIGITS[nastr[i] & 0xF];
            }
            return new String(val);
        } catch (Exception e) {
            // Any failure, including a null array, returns null.
            return null;
        }
    }
}
