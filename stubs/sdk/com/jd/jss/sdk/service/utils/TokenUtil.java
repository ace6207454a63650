package com.jd.jss.sdk.service.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the storage SDK's TokenUtil: the signature of a request summary, Base64 of its
 * HMAC-SHA1 under the secret key. A null secret key throws NullPointerException.
 */
public class TokenUtil {

    public static String createToken(String summary, String secretKey) {
        byte[] key = secretKey.getBytes(StandardCharsets.UTF_8);
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(summary.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
