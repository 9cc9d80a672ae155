/*
 * Shows each message as a short toast on the application-wide App.INSTANCE context, so callers
 * need no Activity.
 */
package com.welvedex.patient.engine

import android.widget.Toast
import com.peldebex.mobile.upgrade.utils.ToastEngine
import com.welvedex.patient.App

class AppToastEngine :ToastEngine{
    override fun toast(msg: String) {
        Toast.makeText(App.INSTANCE,msg,Toast.LENGTH_SHORT).show()
    }
}
