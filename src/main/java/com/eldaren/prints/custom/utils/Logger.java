package com.eldaren.prints.custom.utils;

// Logging is disabled: every method is a no-op.
public class Logger {
    public static void info(String tag, String string) {
    }

    /**
     * The throwable is discarded too, so errors reported here leave no trace.
     */
    public static void error(String tag, String string, Throwable thr) {
    }

    public static void debug(String tag, String string) {
    }

    public static void warn(String tag, String string) {
    }
}
