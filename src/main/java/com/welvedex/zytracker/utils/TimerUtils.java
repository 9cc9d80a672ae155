/*
 * Runs uploads periodically on the main thread. start() posts a delayed message only if none is
 * already pending. The handler calls ZYTracker's startUpload for each delivered message and then
 * re-posts the same message. The hasMessages check stops repeated start() calls from creating
 * parallel chains, so at most one pending tick exists.
 */
package com.welvedex.zytracker.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welvedex.zytracker.ZYTracker;
import com.welvedex.zytracker.ZYTrackerKt;

public class TimerUtils {
    private static final int WHAT = 0x02;

    /**
     * Both delays are 10000 ms, so debug and release builds upload at the same interval.
     */
    private static final int TIME_STRATEGY = 10000;
    private static final int DEBUG_TIME_STRATEGY = 10000;

    // Triggers an upload and schedules the next one, so uploads repeat periodically.
    private static final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            ZYTracker.Companion.startUpload();
            if (ZYTrackerKt.isDebug()) {
                handler.sendEmptyMessageDelayed(WHAT, DEBUG_TIME_STRATEGY);
            } else {
                handler.sendEmptyMessageDelayed(WHAT, TIME_STRATEGY);
            }
            return true;
        }
    });

    public static void start() {
        // The first upload happens one full interval after start(), not right away.
        if (!handler.hasMessages(WHAT)) {
            if (ZYTrackerKt.isDebug()) {
                handler.sendEmptyMessageDelayed(WHAT, DEBUG_TIME_STRATEGY);
            } else {
                handler.sendEmptyMessageDelayed(WHAT, TIME_STRATEGY);
            }
        }
    }
}
