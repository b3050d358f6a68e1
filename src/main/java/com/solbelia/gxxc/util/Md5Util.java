/*
 * Hashes a byte array with MD5 and writes the 16-byte digest as 32 lowercase hex characters, high
 * nibble first; any exception, such as a null array, yields null.
 */
package com.solbelia.gxxc.util;

import java.security.MessageDigest;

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
            byte[] hash = digest.digest();
            char[] hex = new char[2 * hash.length];
            for (int i = 0, j = 0, n = hash.length; i < n; i++) {
                // >>> binds tighter than &, and the mask drops sign extension: byte 0xAB, the int
                // -85, gives indexes 10 then 11, so "ab".
                hex[j++] = HEX_DIGITS[hash[i] >>> 4 & 0xF];
                hex[j++] = HEX_DIGITS[hash[i] & 0xF];
            }
            return new String(hex);
        } catch (Exception e) {
            return null;
        }
    }
}
