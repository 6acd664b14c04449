/*
 * Both public methods parse the key through publicKey and then let blocks cut the input into
 * chunks, running one RSA operation per chunk and concatenating the outputs. Only the block size
 * differs between the two directions.
 */
package com.branoro.web.crypto.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with PKCS#1 padding and a Base64 X.509 public key: encrypts for the key's owner and
 * decrypts what the owner encrypted with the private half. Longer data goes in blocks; the
 * cipher text is Base64.
 */
public class RSAUtil {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static String encryptByPublicKey(String publicKey, String data) throws Exception {
        RSAPublicKey key = publicKey(publicKey);
        byte[] encrypted = blocks(Cipher.ENCRYPT_MODE, key, data.getBytes(StandardCharsets.UTF_8),
                key.getModulus().bitLength() / 8 - 11);
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String decryptByPublicKey(String publicKey, String data) throws Exception {
        RSAPublicKey key = publicKey(publicKey);
        byte[] decrypted = blocks(Cipher.DECRYPT_MODE, key, Base64.decode(data, Base64.DEFAULT),
                key.getModulus().bitLength() / 8);
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    private static RSAPublicKey publicKey(String publicKey) throws Exception {
        byte[] encoded = Base64.decode(publicKey, Base64.DEFAULT);
        return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }

    private static byte[] blocks(int mode, RSAPublicKey key, byte[] input, int blockSize) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Empty input runs no iterations and yields an empty array.
        for (int offset = 0; offset < input.length; offset += blockSize) {
            // doFinal resets the cipher after each chunk, so every block is processed on its own
            // with the same key.
            out.write(cipher.doFinal(input, offset, Math.min(blockSize, input.length - offset)));
        }
        return out.toByteArray();
    }
}
