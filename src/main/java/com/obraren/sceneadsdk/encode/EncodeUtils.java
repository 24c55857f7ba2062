/*
 * Passes request and response bodies through unchanged and produces lowercase hex digests: SHA-256
 * of a JSON header for signing and MD5 for device ids.
 */
package com.obraren.sceneadsdk.encode;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 请求数据的编码与签名
 */
public class EncodeUtils {

    /**
     * 编码请求体（编码的密钥不在本sdk中，请求体按原文发送）
     */
    public static String encode(String data) {
        return data;
    }

    /**
     * 解码服务器返回的数据，与encode互逆
     */
    public static String decode(String data) {
        return data;
    }

    /**
     * 对公共头部签名：头部内容的SHA-256摘要
     */
    public static String sign(JSONObject headData) {
        // The signature follows JSONObject.toString's key order and formatting, so the same fields
        // serialized differently sign differently.
        return digest("SHA-256", headData.toString());
    }

    /**
     * 设备id的摘要
     */
    public static String md5(String data) {
        return digest("MD5", data);
    }

    private static String digest(String algorithm, String data) {
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // %02x prints each byte as two digits, negative ones included (-1 becomes "ff"),
                // so SHA-256 yields 64 characters and MD5 yields 32.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Both algorithms are required on every Java platform, so the checked exception is
            // turned into an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
