// Stand-in for AndroidUtilCode 1.x TimeUtils. Only the members the app calls.
package com.blankj.utilcode.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    public static long getNowTimeMills() { return System.currentTimeMillis(); }
    public static String getNowTimeString(SimpleDateFormat format) { return millis2String(getNowTimeMills(), format); }
    public static String millis2String(long millis, SimpleDateFormat format) { return format.format(new Date(millis)); }
}
