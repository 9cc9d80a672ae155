/*
 * Listens for one fixed action and starts ZYTracker uploads when it arrives. register creates and
 * dynamically registers a new receiver on each call.
 */
package com.welvedex.zytracker.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.welvedex.zytracker.ZYTracker

class ForwardBroadcastReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            ACTION_START_UPLOAD -> {
                ZYTracker.startUpload()
            }
        }
    }

    companion object {
        const val ACTION_START_UPLOAD = "ACTION_START_UPLOAD"
        fun register(context: Context) {
            val intentFilter = IntentFilter(ACTION_START_UPLOAD)
            // From API 33 the exported flag can be passed. RECEIVER_EXPORTED accepts broadcasts
            // from other apps, as the older overload does.
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(ForwardBroadcastReceiver(), intentFilter, Context.RECEIVER_EXPORTED)
            } else {
                context.registerReceiver(ForwardBroadcastReceiver(), intentFilter)
            }
        }
    }
}
