package com.pelbera.digitalhealth.novopen.sdk;

/**
 * For internal use only.
 *
 * Debug executor. Helps execute pieces of code only in debug version.
 */
public class DebugExecutor {
    /**
     * Runs nothing when BuildConfig.DEBUG is false or the runnable is null, so a debug-only block
     * costs nothing in other builds.
     */
    public static void execute(Runnable runnable) {
        if (BuildConfig.DEBUG && runnable != null) {
            runnable.run();
        }
    }
}
