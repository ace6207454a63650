/*
 * Encrypts text with AES in CBC mode and PKCS5 padding under a fresh random IV, and decrypts it
 * again with the same key text; cipher() is shared by both. A null text gives null in both
 * directions.
 */
package jd.cdyjy.jimcore.core.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC) of short texts kept in preferences: the key is the SHA-256 of the given key text; the
 * result is Base64 of a random IV followed by the cipher text.
 */
public class AESUtils {
    private static final int IV_SIZE = 16;

    public static String encrypt(String text, String key) throws Exception {
        if (text == null) {
            return null;
        }
        byte[] iv = new byte[IV_SIZE];
        // A new IV every call makes equal texts encrypt differently.
        new SecureRandom().nextBytes(iv);
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
        // Five bytes of text pad to one 16-byte block, so out is 32 bytes and the Base64 result 44
        // characters.
        byte[] out = Arrays.copyOf(iv, IV_SIZE + encrypted.length);
        System.arraycopy(encrypted, 0, out, IV_SIZE, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String text, String key) throws Exception {
        if (text == null) {
            return null;
        }
        byte[] in = Base64.decode(text, Base64.NO_WRAP);
        // The first 16 bytes are the IV and the rest the cipher text; a wrong key or altered text
        // makes doFinal throw or return other bytes.
        byte[] decrypted = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(in, IV_SIZE))
                .doFinal(in, IV_SIZE, in.length - IV_SIZE);
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
        // SHA-256 gives 32 bytes, so the key is AES-256 whatever the key text's length.
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
