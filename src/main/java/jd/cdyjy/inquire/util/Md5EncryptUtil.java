/*
 * Hashes a string with MD5 and writes the digest out as hex text.
 */
package jd.cdyjy.inquire.util;

import java.security.MessageDigest;

public class Md5EncryptUtil {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes; null for null input.
     */
    public static String md5(String source) {
        if (source == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops a negative byte from sign-extending, so each byte prints
                // as exactly two hex digits, e.g. -1 becomes "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure here, such as an unavailable algorithm, gives null, just as null input
            // does.
            return null;
        }
    }
}
