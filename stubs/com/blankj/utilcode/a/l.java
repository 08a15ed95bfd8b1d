// Stand-in for AndroidUtilCode 1.x TimeUtils, which the app only calls under its obfuscated name
// com.blankj.utilcode.a.l. Only the members the app calls.
package com.blankj.utilcode.a;

import java.text.SimpleDateFormat;
import java.util.Date;

public class l {
    /** getNowTimeMills */
    public static long a() { return System.currentTimeMillis(); }
    /** getNowTimeString(format) */
    public static String a(SimpleDateFormat format) { return a(a(), format); }
    /** millis2String(millis, format) */
    public static String a(long millis, SimpleDateFormat format) { return format.format(new Date(millis)); }
}
