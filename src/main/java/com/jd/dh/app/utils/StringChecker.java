package com.jd.dh.app.utils;

import java.util.regex.Pattern;

/**
 * Input checks.
 */
public class StringChecker {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * An e-mail address whose domain ends in a suffix such as ".com".
     */
    public static boolean checkEmailWithSuffix(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }
}
