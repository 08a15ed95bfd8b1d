/*
 * Every method returns at once, so tags, messages and contexts may be anything, including null,
 * and the calls have no effect on output or the screen.
 */
package cn.galsaren.app.util;

import android.content.Context;

/**
 * 轻量级日志工具类
 * 
 * 各方法均为空实现，不输出任何内容
 */
public class Logger {

    public static void logInfo(String message) {
    }

    public static void logInfo(String tag, String message) {
    }

    public static void logError(String message) {
    }

    public static void logError(String tag, String message) {
    }

    public static void showToast(Context context, String message) {
    }

}
