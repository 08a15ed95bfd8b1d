// Stand-in for AndroidUtilCode 1.x com.blankj.utilcode.utils.RegexUtils. Only the member the app calls.
package com.blankj.utilcode.utils;

import java.util.regex.Pattern;

public class RegexUtils {
    /** isMobileSimple: 11 digits starting with 1 */
    public static boolean isMobileSimple(CharSequence input) {
        return input != null && input.length() > 0 && Pattern.matches("^[1]\\d{10}$", input);
    }
}
