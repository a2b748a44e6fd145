/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): RSA encryption of stored
 * credentials with the key pair in key.properties; the text travels as Base64.
 */
package com.lorrevo.sdk.beans.core.util;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

public final class RSAUtility {

    private static final String ALGORITHM = "RSA";

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private RSAUtility() {
    }

    /** 公钥加密（publicKey 为 X.509 编码的 Base64），返回 Base64 密文 */
    public static String encryptByBase64(String data, String publicKey) {
        if (data == null) {
            return null;
        }
        try {
            Key key = KeyFactory.getInstance(ALGORITHM).generatePublic(new X509EncodedKeySpec(decodeKey(publicKey)));
            int block = ((RSAKey) key).getModulus().bitLength() / 8 - 11;
            byte[] out = crypt(Cipher.ENCRYPT_MODE, key, data.getBytes(StandardCharsets.UTF_8), block);
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException("RSA 加密失败", e);
        }
    }

    /** 私钥解密（privateKey 为 PKCS#8 编码的 Base64） */
    public static String decryptByBase64(String data, String privateKey) {
        if (data == null) {
            return null;
        }
        try {
            Key key = KeyFactory.getInstance(ALGORITHM).generatePrivate(new PKCS8EncodedKeySpec(decodeKey(privateKey)));
            int block = ((RSAKey) key).getModulus().bitLength() / 8;
            byte[] out = crypt(Cipher.DECRYPT_MODE, key, Base64.getMimeDecoder().decode(data), block);
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("RSA 解密失败", e);
        }
    }

    private static byte[] decodeKey(String key) {
        if (key == null) {
            throw new IllegalArgumentException("RSA 密钥为空");
        }
        return Base64.getMimeDecoder().decode(key.trim());
    }

    /** RSA 一次只处理一块，长数据分块处理 */
    private static byte[] crypt(int mode, Key key, byte[] input, int block) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < input.length; offset += block) {
            out.write(cipher.doFinal(input, offset, Math.min(block, input.length - offset)));
        }
        return out.toByteArray();
    }
}
