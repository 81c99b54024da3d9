/*
 * Checks strings against two fixed patterns, one for a mobile number and one for a password. Each
 * check returns false for null or empty input before the matcher runs.
 */
package net.velvarex.hr.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class Validator {

    /**
     * 11-digit mainland mobile number starting with 1.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /**
     * 6-16 letters or digits (string illegal_password).
     */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");

    /**
     * The match covers the whole string, so "17740000001" passes but a 10-digit or 12-digit string
     * fails.
     */
    public static boolean isMobile(String mobile) {
        return !TextUtils.isEmpty(mobile) && MOBILE.matcher(mobile).matches();
    }

    public static boolean isPassword(String password) {
        return !TextUtils.isEmpty(password) && PASSWORD.matcher(password).matches();
    }
}
