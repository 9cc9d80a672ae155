package com.welvedex.http.utils;

import android.util.Log;

/**
 * The HTTP layer's log.
 */
public class HttpLog {
    private static final String TAG = "ZyHttp";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
