package com.jalnero.fengyun.http.util;

import java.util.regex.Pattern;

/**
 * Checks of what the user types in before it is sent.
 */
public class ValidatorUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Whether the text is a mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
