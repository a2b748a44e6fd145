/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): random keys.
 */
package com.lorrevo.sdk.beans.core.util;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.UUID;

public final class UUIDUtil {

    private static final char[] DIGITS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray();

    private UUIDUtil() {
    }

    /** 32 位十六进制，无连字符 */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** 同一随机 UUID 的 62 进制写法，22 位 */
    public static String getShortUUID() {
        UUID uuid = UUID.randomUUID();
        byte[] bytes = ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits()).array();
        BigInteger value = new BigInteger(1, bytes);
        BigInteger radix = BigInteger.valueOf(DIGITS.length);
        char[] out = new char[22];
        for (int i = out.length - 1; i >= 0; i--) {
            BigInteger[] qr = value.divideAndRemainder(radix);
            out[i] = DIGITS[qr[1].intValue()];
            value = qr[0];
        }
        return new String(out);
    }
}
