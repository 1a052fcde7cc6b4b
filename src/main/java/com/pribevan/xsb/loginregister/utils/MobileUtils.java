/*
 * Requires a whole-string match, so spaces or a country prefix make a number fail, and so does an
 * 11-digit number starting with 12. Null is rejected without matching.
 */
package com.pribevan.xsb.loginregister.utils;

import java.util.regex.Pattern;

/** Phone number checks. */
public final class MobileUtils {
    /** Mainland mobile numbers: 11 digits, 1 then 3-9. */
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    private MobileUtils() {
    }

    public static boolean isMobile(String number) {
        return number != null && MOBILE.matcher(number).matches();
    }
}
