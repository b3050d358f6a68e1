/*
 * The app's own replacement for the lock vendor's open-lock cipher. The lock's real algorithm is
 * not known, so this is a keyed encoding of the same inputs: a key derived from the device id,
 * the platform (lock) id and the lock-supplied sequence, applied with HMAC-SHA256 to the command
 * head. A lock (or lock stand-in) that knows devid and lockId computes the same 14 bytes and can
 * check them; a sequence or device mismatch gives different bytes.
 */
package com.solbelia.lockencrypt;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 开锁指令加密
 */
public class Encrypt {

    /**
     * A BLE write carries 20 bytes; the command head (E8 02 + 4-byte uin) takes 6 of them.
     */
    private static final int CODE_LENGTH = 14;

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private Encrypt() {
    }

    /**
     * Returns CODE_LENGTH bytes: the first 14 bytes of HMAC-SHA256(key, extra), where key =
     * SHA-256(UTF-8 devid, 0x00, UTF-8 lockId, 0x00, seq as 4 bytes big-endian).
     */
    public static byte[] Encode(String devid, String lockId, int seq, byte[] extra) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(devid.getBytes(UTF8));
            digest.update((byte) 0);
            digest.update(lockId.getBytes(UTF8));
            digest.update((byte) 0);
            digest.update(new byte[]{(byte) (seq >> 24), (byte) (seq >> 16), (byte) (seq >> 8), (byte) seq});
            byte[] key = digest.digest();

            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            byte[] full = mac.doFinal(extra);
            byte[] code = new byte[CODE_LENGTH];
            System.arraycopy(full, 0, code, 0, CODE_LENGTH);
            return code;
        } catch (GeneralSecurityException e) {
            // SHA-256 and HmacSHA256 are present on every Android and Java platform.
            throw new IllegalStateException(e);
        }
    }
}
