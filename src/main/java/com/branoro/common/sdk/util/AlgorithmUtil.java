package com.branoro.common.sdk.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests and ciphers the app uses.
 */
public final class AlgorithmUtil {
    private AlgorithmUtil() {
    }

    public static final class MD5 {
        private MD5() {
        }

        /** The MD5 of the text's UTF-8 bytes, as 32 lower-case hex digits. */
        public static String toMD5(String text) {
            return toHex(digest(text.getBytes(Charset.forName("UTF-8"))));
        }

        public static byte[] digest(byte[] bytes) {
            try {
                return MessageDigest.getInstance("MD5").digest(bytes);
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }

        public static String toHex(byte[] digest) {
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        }
    }
}
