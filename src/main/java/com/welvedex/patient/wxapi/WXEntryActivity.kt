package com.welvedex.patient.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import dradenex.share.WechatReceiver

/**
 * Where WeChat delivers its other responses (a share's): it hands the response to the app's
 * WechatReceiver, and closes.
 */
class WXEntryActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sendBroadcast(Intent(WechatReceiver.ACTION).setPackage(packageName).putExtras(intent))
        finish()
    }
}
