/*
 * Adds an access key and an HMAC signature to a JSON request head. The raw key and the secret come
 * from IModuleSceneAdService through ModuleService. The key is AES-encrypted with AESUtils and
 * kept in a volatile field, so encryption runs only until it first succeeds. The signature is an
 * uppercase hex HMAC, keyed with the secret, over a string built from fields of the head.
 * SecureVerifyAdHead writes both fields or neither.
 */
package com.telmeno.core.base.net;

import android.text.TextUtils;

import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.encode.AESUtils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ib;

public class SecureVerifier {

    private static final String AK_HEADER = ib.a("");
    private static final String SIGN_HEADER = ib.a("");
    private static final String HMAC_ALGORITHM = ib.a("");
    private static final String CHARSET = ib.a("");


    /**
     * This stays null while the raw key is empty or encryption fails, so later calls try again.
     */
    private static volatile String encryptedAk;

    /**
     * If either the encrypted key or the signature is empty or null, the head is left unchanged.
     */
    public static void SecureVerifyAdHead(JSONObject head) {
        String ak = getEncryptedAk();
        String sign = computeSignature(head);
        if (!TextUtils.isEmpty(ak) && !TextUtils.isEmpty(sign)) {
            try {
                head.put(AK_HEADER, ak);
                head.put(SIGN_HEADER, sign);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    private static String getEncryptedAk() {
        if (encryptedAk == null) {
            synchronized (SecureVerifier.class) {
                String ak = getRawAk();
                try {
                    encryptedAk = TextUtils.isEmpty(ak) ? null : AESUtils.encrypt(ak);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return encryptedAk;
    }

    /**
     * Each MAC byte becomes two hex digits: OR with 0x100 forces three digits and substring(1, 3)
     * drops the leading 1. For example, 0x0A becomes 0x10A, then "10a", then "0a", then "0A".
     */
    private static String hmacHex(String key, String content)
            throws Exception {
        SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(CHARSET),
                HMAC_ALGORITHM);
        Mac mac = Mac.getInstance(HMAC_ALGORITHM);
        mac.init(secretKey);
        byte[] rawHmac = mac.doFinal(content.getBytes(CHARSET));
        StringBuilder data = new StringBuilder();
        for (byte element : rawHmac) {
            data.append(Integer.toHexString((element & 0x00ff) | 0x100)
                    .substring(1, 3));
        }
        return (data.toString()).toUpperCase();
    }


    /**
     * Returns null when the secret is empty or the HMAC throws, which makes the caller skip both
     * fields.
     */
    private static String computeSignature(JSONObject head) {
        String sk = getSk();
        if (TextUtils.isEmpty(sk)) {
            return null;
        }
        String signContent = buildSignPayload(head);
        String signature = null;
        try {
            signature = hmacHex(sk, signContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signature;
    }


    private static String getRawAk() {
        IModuleSceneAdService sceneAdSdk = ModuleService.getService(IModuleSceneAdService.class);
        return sceneAdSdk.getAk();
    }

    /**
     * The timestamp comes from one field as plain text. If that is empty and a second field
     * exists, the second field's value is AES-decrypted; if decryption fails, ts keeps the
     * still-encrypted string. A missing long field adds 0 to the payload.
     */
    private static String buildSignPayload(JSONObject head) {

        // 优先不加密
        String ts = head.optString(ib.a(""));

        if (TextUtils.isEmpty(ts) && head.has(ib.a(""))) {
            ts = head.optString(ib.a(""));
            try {
                ts = AESUtils.decrypt(ts);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return ib.a("")
                + head.optString(ib.a(""))
                + ib.a("")
                + ts
                + ib.a("")
                + head.optLong(ib.a(""));
    }

    private static String getSk() {

        IModuleSceneAdService sceneAdSdk = ModuleService.getService(IModuleSceneAdService.class);
        return sceneAdSdk.getSk();
    }


}
