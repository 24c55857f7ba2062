/*
 * Decrypts Base64 RSA ciphertext with a Base64 PKCS#8 private key: the ciphertext is split into
 * modulus-sized blocks, each block is decrypted with PKCS#1 padding, and the joined bytes are read
 * as UTF-8.
 */
package com.obraren.sceneadsdk.encode;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA解密
 */
public class RSAUtils {

    /**
     * 用私钥解密
     *
     * @param data       Base64的密文
     * @param privateKey Base64的PKCS#8私钥
     * @return 明文
     */
    public static String decryptByPrivate(String data, String privateKey) {
        try {
            byte[] keyBytes = Base64.decode(privateKey, Base64.DEFAULT);
            // The RSAPrivateKey cast exposes the modulus used below for the block size.
            RSAPrivateKey key = (RSAPrivateKey) KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            // 密文按密钥长度分段解密
            byte[] encrypted = Base64.decode(data, Base64.DEFAULT);
            // A 2048-bit key gives 256-byte blocks, so a 512-byte ciphertext is decrypted as two
            // blocks.
            int blockSize = key.getModulus().bitLength() / 8;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < encrypted.length; offset += blockSize) {
                // doFinal resets the cipher after each block, so the one initialized cipher serves
                // every block; the last block takes whatever bytes remain.
                byte[] block = cipher.doFinal(encrypted, offset, Math.min(blockSize, encrypted.length - offset));
                out.write(block, 0, block.length);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            // Key, padding and block errors become IllegalStateException; malformed Base64 instead
            // throws IllegalArgumentException from Base64.decode.
            throw new IllegalStateException(e);
        }
    }
}
