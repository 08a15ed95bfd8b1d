/*
 * Formats and compares times given as Unix seconds, scaling each by 1000 into milliseconds and
 * formatting with SimpleDateFormat patterns through the blankj TimeUtils helpers in the device's
 * default locale and time zone. Other methods compute day-start boundaries 7, 14 or 30 days back,
 * a 30-day date range from now, minute-second text, and day differences by year and day-of-year.
 */
package cn.galsaren.app.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {

    /**
     * @param timeSec 秒级时间
     * @return 格式化过的时间
     */
    public static String formatDateTime(long timeSec) {
        // The pattern has two spaces between date and time and zero-pads month and day, e.g.
        // "2024/03/05  09:07" style output.
        SimpleDateFormat formatTime = new SimpleDateFormat("yyyy/MM/dd  HH:mm");
        return com.blankj.utilcode.utils.TimeUtils.millis2String(timeSec * 1000L, formatTime);
    }

    public static String formatDateTimeShort(long timeSec) {
        // Same as formatDateTime except M leaves the month unpadded, so March prints as 3 rather
        // than 03.
        SimpleDateFormat formatTime = new SimpleDateFormat("yyyy/M/dd  HH:mm");
        return com.blankj.utilcode.utils.TimeUtils.millis2String(timeSec * 1000L, formatTime);
    }

    /**
     * @param timeSec 秒级时间
     * @return 格式化过的时间
     */
    public static String formatRelativeDay(long timeSec) {
        long oneDaySec = 60 * 60 * 24;
        long twoDaysEarlierSec = 2 * oneDaySec;
        long CurrentTimeSec = com.blankj.utilcode.utils.TimeUtils.getNowTimeMills() / 1000L + 3600 * 8;

        Calendar calendar = Calendar.getInstance();

        // Today's day-of-year must be read before setTime below reuses the same Calendar for the
        // input time.
        long Today = calendar.get(Calendar.DAY_OF_YEAR);
        Date date = new Date();
        date.setTime(timeSec * 1000L);
        calendar.setTime(date);
        long InputDateDay = calendar.get(Calendar.DAY_OF_YEAR);

        // 按年内天数之差选择格式
        long Difference = Today - InputDateDay;
        String PostTime = "";
        if (Difference == 0)
            PostTime = com.blankj.utilcode.utils.TimeUtils.millis2String(timeSec * 1000L, new SimpleDateFormat(""));
        else if (Difference == 1)
            PostTime = PostTime + com.blankj.utilcode.utils.TimeUtils.millis2String(timeSec * 1000L, new SimpleDateFormat(""));
        else {
            // Any difference other than 0 or 1, including negative ones for future times, uses the
            // full date and time pattern.
            PostTime = com.blankj.utilcode.utils.TimeUtils.millis2String(timeSec * 1000L, new SimpleDateFormat("yyyy/M/dd HH:mm"));
        }
        return PostTime;

    }

    /**
     * @param timeSec 秒级时间
     * @return 格式化过的时间
     */
    public static String formatDate(long timeSec) {
        SimpleDateFormat formatTime = new SimpleDateFormat("yyyy/MM/dd");
        return com.blankj.utilcode.utils.TimeUtils.millis2String(timeSec * 1000L, formatTime);
    }

    /**
     * @param timeSec 秒级时间
     * @return 格式化过的时间
     */
    public static String formatDateDash(long timeSec) {
        SimpleDateFormat formatTime = new SimpleDateFormat("yyyy-M-d");
        return com.blankj.utilcode.utils.TimeUtils.millis2String(timeSec * 1000L, formatTime);
    }

    /**
     * @return 格式化后的当前日期至三十天后的日期范围
     */
    public static String getDateRange() {
        long currentTime = com.blankj.utilcode.utils.TimeUtils.getNowTimeMills();
        SimpleDateFormat formatTime = new SimpleDateFormat("yyyy/MM/dd");
        // The 1000L literal keeps the product in long arithmetic; 30 days is 2,592,000,000 ms,
        // which would overflow an int, whose maximum is 2,147,483,647.
        long thirtyDaysLater = currentTime + 1000L * 60 * 60 * 24 * 30;
        return com.blankj.utilcode.utils.TimeUtils.millis2String(currentTime, formatTime) + "-" +
                com.blankj.utilcode.utils.TimeUtils.millis2String(thirtyDaysLater, formatTime);
    }

    /**
     * @return 一周前零点的秒数
     */
    public static long getWeekStartSeconds() {
        long SystemTimeORG = com.blankj.utilcode.utils.TimeUtils.getNowTimeMills();
        // Integer division followed by multiplication truncates now to the start of the current
        // UTC day.
        SystemTimeORG = SystemTimeORG / (1000L * 60 * 60 * 24);
        SystemTimeORG = SystemTimeORG * (1000L * 60 * 60 * 24);
        // Subtracting the raw offset moves UTC midnight to local midnight; in a UTC+8 zone that is
        // 8 hours earlier. getRawOffset excludes daylight saving, so the result can be an hour off
        // while DST is active.
        SystemTimeORG = SystemTimeORG - TimeZone.getDefault().getRawOffset();
        SystemTimeORG = SystemTimeORG - 1000L * 60 * 60 * 24 * 7;
        // Dividing by 1000 gives seconds, matching the seconds used by the formatters in this
        // class.
        return SystemTimeORG / 1000;
    }

    /**
     * @return 两周前零点的秒数
     */
    public static long getTwoWeeksStartSeconds() {
        long SystemTimeORG = com.blankj.utilcode.utils.TimeUtils.getNowTimeMills();
        SystemTimeORG = SystemTimeORG / (1000L * 60 * 60 * 24);
        SystemTimeORG = SystemTimeORG * (1000L * 60 * 60 * 24);
        SystemTimeORG = SystemTimeORG - TimeZone.getDefault().getRawOffset();
        // Same steps as getWeekStartSeconds, but going back 14 days.
        SystemTimeORG = SystemTimeORG - 1000L * 60 * 60 * 24 * 14;
        return SystemTimeORG / 1000;
    }

    /**
     * @return 三十天前零点的秒数
     */
    public static long getMonthStartSeconds() {
        long SystemTimeORG = com.blankj.utilcode.utils.TimeUtils.getNowTimeMills();
        SystemTimeORG = SystemTimeORG / (1000L * 60 * 60 * 24);
        SystemTimeORG = SystemTimeORG * (1000L * 60 * 60 * 24);
        SystemTimeORG = SystemTimeORG - TimeZone.getDefault().getRawOffset();
        // Same steps again, going back 30 days rather than one calendar month.
        SystemTimeORG = SystemTimeORG - 1000L * 60 * 60 * 24 * 30;
        return SystemTimeORG / 1000;
    }

    /**
     * @param timeSec 秒级时间
     * @return 格式化过的时间
     */
    public static String formatTime(long timeSec) {
        SimpleDateFormat formatTime = new SimpleDateFormat("");
        return com.blankj.utilcode.utils.TimeUtils.millis2String(timeSec * 1000L, formatTime);
    }

    /**
     * 格式化时间
     *
     * @param timeSec 单位为秒
     * @return 返回格式为: "00:38";
     */
    public static String formatMinutesSeconds(long timeSec) {
        long Seconds = 0;
        long Minutes = 0;
        // Minutes are not capped at 60, so 3725 seconds gives 62 minutes and 5 seconds, printed as
        // "62:05".
        Minutes = timeSec / 60;
        Seconds = timeSec % 60;
        // Values below 10 get a leading zero, so 38 seconds prints as "00:38".
        String Minutes1 = Minutes < 10 ? "0" + Minutes : "" + Minutes;
        String Seconds1 = Seconds < 10 ? "0" + Seconds : "" + Seconds;
        return Minutes1 + ":" + Seconds1;
    }

    /**
     * @param timeSecStr 秒级时间字符串
     * @return 格式化过的时间
     */
    public static String formatTimeString(String timeSecStr) {
        // TextUtils.isEmpty treats null as empty, so both null and "" return "" before parsing.
        if (TextUtils.isEmpty(timeSecStr))
            return "";
        // Long.parseLong throws NumberFormatException on anything but a plain integer, such as
        // "12.5".
        long timeSec = Long.parseLong(timeSecStr);
        SimpleDateFormat formatTime = new SimpleDateFormat("");
        return com.blankj.utilcode.utils.TimeUtils.millis2String(timeSec * 1000L, formatTime);
    }

    /**
     * @param timeSec 秒级时间
     * @return 格式化过的时间
     */
    public static String formatTimeDefault(long timeSec) {
        SimpleDateFormat formatTime = new SimpleDateFormat("");
        return com.blankj.utilcode.utils.TimeUtils.millis2String(timeSec * 1000L, formatTime);
    }

    /**
     * 获取两个日期之间的天数
     *
     * @param fristTimeSec
     * @param secondTimeSec
     * @return 天数
     */
    public static int daysBetween(long fristTimeSec, long secondTimeSec) {
        // The Calendar and Date objects are reused for both times, so each time's year and day are
        // read before the next setTime.
        Calendar calendar = Calendar.getInstance();

        Date date = new Date();
        date.setTime(fristTimeSec * 1000L);
        calendar.setTime(date);
        int year1 = calendar.get(Calendar.YEAR);
        int day1 = calendar.get(Calendar.DAY_OF_YEAR);

        date.setTime(secondTimeSec * 1000L);
        calendar.setTime(date);
        int year2 = calendar.get(Calendar.YEAR);
        int day2 = calendar.get(Calendar.DAY_OF_YEAR);

        // Every year counts as 365 days; day 365 of one year to day 1 of the next gives 365 + (1 −
        // 365) = 1. The result is negative when the second time is earlier.
        return ((year2 - year1) * 365) + (day2 - day1);
    }

    /**
     * 判断是否为同一天
     *
     * @param fristTimeSec
     * @param secondTimeSec
     * @return 同一天
     */
    public static boolean isSameDay(long fristTimeSec, long secondTimeSec) {
        // Zero means "no time": if exactly one argument is zero the days cannot match, and two
        // zeros count as the same day.
        if ((fristTimeSec == 0 && secondTimeSec != 0) || (fristTimeSec != 0 && secondTimeSec == 0))
            return false;
        if (fristTimeSec == 0 && secondTimeSec == 0)
            return true;
        Calendar calendar = Calendar.getInstance();

        Date date = new Date();
        date.setTime(fristTimeSec * 1000L);
        calendar.setTime(date);
        int year1 = calendar.get(Calendar.YEAR);
        int day1 = calendar.get(Calendar.DAY_OF_YEAR);

        date.setTime(secondTimeSec * 1000L);
        calendar.setTime(date);
        int year2 = calendar.get(Calendar.YEAR);
        int day2 = calendar.get(Calendar.DAY_OF_YEAR);
        // Both year and day-of-year must match in the default time zone, so day 10 of two
        // different years is not the same day.
        if (year1 == year2 && day1 == day2)
            return true;
        else
            return false;
    }
}
