package com.branoro.common.sdk.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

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

    /** DES in CBC mode with PKCS#5 padding, keyed by the key text's first 8 bytes; Base64 text. */
    public static final class DES {
        private DES() {
        }

        /** The Base64 text (with its line breaks) of the data's UTF-8 bytes encrypted under key and iv. */
        public static String encryptString(String key, byte[] iv, String data) throws Exception {
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data.getBytes(Charset.forName("UTF-8")));
            return Base64.encodeToString(encrypted, Base64.DEFAULT);
        }

        static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(Charset.forName("UTF-8")))),
                    new IvParameterSpec(iv, 0, 8));
            return cipher;
        }
    }

    /** The cipher of the password the app keeps: DES under the app's key, as Base64 text. */
    public static final class MdCipher {
        private static final String KEY = "YOUR_KEY";

        private MdCipher() {
        }

        public static String decryptString(String data) throws Exception {
            byte[] key = KEY.getBytes(Charset.forName("UTF-8"));
            byte[] decrypted = DES.cipher(Cipher.DECRYPT_MODE, KEY, key).doFinal(Base64.decode(data, Base64.DEFAULT));
            return new String(decrypted, Charset.forName("UTF-8"));
        }
    }
}
