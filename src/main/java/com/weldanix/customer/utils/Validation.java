/*
 * Static checks for form input; each returns true only for a non-empty string that also passes its
 * own rule. The class implements AppConstants so CODE_LENGTH can be used unqualified.
 */
package com.weldanix.customer.utils;

import android.text.TextUtils;
import android.util.Patterns;

import com.weldanix.customer.app.AppConstants;

public class Validation implements AppConstants {

    public static boolean emailVerification(String email) {

        String trimString = email.trim();

        return (TextUtils.isEmpty(trimString) == false && Patterns.EMAIL_ADDRESS.matcher(trimString).matches());

    }

    public static boolean passwordVerified(String pass) {

        // Needs at least 6 characters: "abcde" fails and "abcdef" passes. The password is not
        // trimmed.
        return (TextUtils.isEmpty(pass) == false && pass.length() > 5);
    }

    public static boolean trimTextValid(String text) {
        if (text == null) {
            return false;
        }
        String trim = text.trim();
        return TextUtils.isEmpty(trim) == false;
    }

    public static boolean textValid(String text) {
        if (text == null) {
            return false;
        }
        return TextUtils.isEmpty(text) == false;
    }


    public static boolean phoneVerification(String phone) {

        // Null or blank input is rejected before the pattern is tried.
        return trimTextValid(phone) && Patterns.PHONE.matcher(phone).matches();
    }


    public static boolean codeVerified(String code) {
        // The length must equal CODE_LENGTH exactly; shorter and longer codes both fail.
        return (TextUtils.isEmpty(code) == false && code.length() == CODE_LENGTH);
    }
}
