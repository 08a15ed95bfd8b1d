/*
 * Turns percentage strings into floats and sums two of them, removing every % sign before
 * Float.parseFloat.
 */
package cn.galsaren.app.util;

import android.text.TextUtils;

/**
 * 百分比工具类
 * 统一处理字符串百分比的累加、解析
 */
public class PercentUtils {

    /**
     * 将两个百分比字符串累加，返回带百分号的字符串
     *
     * @param a 百分比字符串（可带或不带%号）
     * @param b 百分比字符串（可带或不带%号）
     * @return 累加结果（带%号），如果都为空则返回 null
     */
    public static String addPercentages(String a, String b) {
        if (TextUtils.isEmpty(a) && TextUtils.isEmpty(b)) {
            return null;
        } else if (TextUtils.isEmpty(a) && !TextUtils.isEmpty(b)) {
            // When only one side is present, it is returned unchanged, so the result keeps or
            // lacks its % sign exactly as given.
            return b;
        } else if (!TextUtils.isEmpty(a) && TextUtils.isEmpty(b)) {
            return a;
        } else {
            String cleanA = a.replace("%", "");
            String cleanB = b.replace("%", "");
            float result = Float.parseFloat(cleanA) + Float.parseFloat(cleanB);
            // Float concatenation uses Java's float text form. "1.5%" plus "2" gives "3.5%", and
            // "1" plus "2" gives "3.0%".
            return result + "%";
        }
    }

    /**
     * 解析百分比字符串为 float（去除百分号）
     *
     * @param percent 百分比字符串（可带或不带%号）
     * @return 浮点数值，空或null返回 0f
     */
    public static float parsePercent(String percent) {
        if (TextUtils.isEmpty(percent)) {
            return 0f;
        }
        // Text that is not numeric once % is removed makes parseFloat throw NumberFormatException.
        return Float.parseFloat(percent.replace("%", ""));
    }

}
