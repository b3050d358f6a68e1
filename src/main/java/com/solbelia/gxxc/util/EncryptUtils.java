package com.solbelia.gxxc.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 短信验证码请求的加密：AES/ECB/PKCS5Padding，密钥为"solbeliagxxc2017"的UTF-8字节，结果为不换行的Base64
 */
public class EncryptUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    /**
     * 16 bytes, so AES-128; the server decrypts with the same key.
     */
    private static final byte[] KEY = "solbeliagxxc2017".getBytes(UTF_8);

    private static EncryptUtils instance;

    private final SecretKeySpec keySpec;

    private EncryptUtils() {
        keySpec = new SecretKeySpec(KEY, "AES");
    }

    public static synchronized EncryptUtils getInstance() {
        if (instance == null) {
            instance = new EncryptUtils();
        }
        return instance;
    }

    /**
     * Encrypts the UTF-8 bytes of the text and returns them as standard Base64 on one line.
     */
    public String encrypt(String text) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        byte[] encrypted = cipher.doFinal(text.getBytes(UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
