package com.baidu.browser.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of upload bodies: AES (ECB, PKCS5 padding) under a 128-bit key made from the MD5 of
 * the key text.
 */
public final class CryptoUtil {

    private CryptoUtil() {
    }

    public static byte[] encrypt(byte[] data, String key) throws GeneralSecurityException {
        byte[] raw = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(raw, "AES"));
        return cipher.doFinal(data);
    }
}
