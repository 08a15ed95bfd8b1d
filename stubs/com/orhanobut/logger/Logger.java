// Stand-in for orhanobut logger 1.x com.orhanobut.logger.Logger, not the library: writes to android.util.Log, nothing at LogLevel.NONE.
package com.orhanobut.logger;

import android.util.Log;

public final class Logger {

    private static final String TAG = "PRETTY_LOGGER";
    private static final Settings settings = new Settings();

    private Logger() {
    }

    public static Settings init() {
        return settings;
    }

    /** The next message goes out under tag. */
    public static Printer t(String tag) {
        return new Printer(tag);
    }

    public static void d(String message, Object... args) {
        t(TAG).d(message, args);
    }

    public static void i(String message, Object... args) {
        log(Log.INFO, TAG, format(message, args), null);
    }

    public static void e(Throwable throwable, String message, Object... args) {
        log(Log.ERROR, TAG, format(message, args), throwable);
    }

    public static void json(String json) {
        // The text goes out as given here; Logger's json() indents it, and logs an error when the
        // text is not JSON.
        log(Log.DEBUG, TAG, json, null);
    }

    private static String format(String message, Object... args) {
        return args.length == 0 ? message : String.format(message, args);
    }

    private static void log(int priority, String tag, String message, Throwable throwable) {
        if (settings.logLevel == LogLevel.NONE) return;
        if (throwable != null) message = message + '\n' + Log.getStackTraceString(throwable);
        // Each message is one plain line here, without the border, thread and method lines that
        // Logger prints around it.
        Log.println(priority, tag, String.valueOf(message));
    }

    public static final class Settings {

        private LogLevel logLevel = LogLevel.FULL;

        public Settings logLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }
    }

    public static final class Printer {

        private final String tag;

        private Printer(String tag) {
            this.tag = tag;
        }

        public void d(String message, Object... args) {
            log(Log.DEBUG, tag, format(message, args), null);
        }
    }
}
