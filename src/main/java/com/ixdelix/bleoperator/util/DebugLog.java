/*
 * Wraps android.util.Log behind one static switch shared by every caller in the process; log and
 * info both write at info level, and d just forwards to debug.
 */
package com.ixdelix.bleoperator.util;

import android.util.Log;

/**
 * The SDK's log: every level goes to Android's log while enabled.
 */
public class DebugLog {

    /**
     * Starts true, so output appears until disable() is called.
     */
    private static boolean enabled = true;

    public static void enable() {
        enabled = true;
    }

    public static void disable() {
        enabled = false;
    }

    public static void log(String tag, String msg) {
        if (enabled) Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (enabled) Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (enabled) Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (enabled) Log.w(tag, msg);
    }
}
