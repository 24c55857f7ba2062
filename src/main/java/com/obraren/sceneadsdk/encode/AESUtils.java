/*
 * Encrypts text with AES-CBC under a key and IV both cut from one SHA-256 digest of KEY, returning
 * Base64 without line breaks.
 */
package com.obraren.sceneadsdk.encode;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import unnamed.StringDecoder;

/**
 * AES加密
 */
public class AESUtils {

    private static final String KEY = StringDecoder.decode("");

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * AES加密，结果为Base64文字
     */
    public static String encrypt(String content) throws Exception {
        // 128位的密钥与向量取自密钥文字的摘要
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(KEY.getBytes(StandardCharsets.UTF_8));
        SecretKeySpec key = new SecretKeySpec(Arrays.copyOfRange(hash, 0, 16), "AES");
        // Since key and IV depend only on KEY, the same content always encrypts to the same
        // output.
        IvParameterSpec iv = new IvParameterSpec(Arrays.copyOfRange(hash, 16, 32));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        // PKCS5 padding fills to whole 16-byte blocks: a 5-byte input becomes 16 bytes, which
        // Base64 turns into 24 characters.
        byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
