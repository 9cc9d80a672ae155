/*
 * Hosts the update prompt. It reads an AppUpdateInfo extra from the launching or newer intent and
 * passes it to requestAppUpdateForResult, then acts on the answer. With no extra, it closes at
 * once with a fade.
 */
package com.peldebex.mobile.upgrade.checkupdate

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.peldebex.mobile.upgrade.ZYUpgradeManager
import com.peldebex.mobile.upgrade.bean.AppUpdateInfo
import com.peldebex.mobile.upgrade.utils.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AppUpdateHostActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        initData(intent)
    }

    private fun initData(intent: Intent?) {
        // The key "AppUpdateInfo" has to match the key used by whoever starts this activity.
        val appUpdateInfo = intent?.getParcelableExtra<AppUpdateInfo>("AppUpdateInfo")
        if (appUpdateInfo != null) {
            showAppUpdate(appUpdateInfo)
        } else {
            finish()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    /**
     * Runs on the main thread in GlobalScope, so the coroutine is not tied to this activity's
     * lifecycle. A true result leaves the activity open. A false result closes it, or, when
     * isForce is set, finishes every entry in ZYUpgradeManager.store.
     */
    private fun showAppUpdate(appUpdateInfo: AppUpdateInfo) = GlobalScope.launch(Dispatchers.Main) {
        val requestAppUpdateForResult = this@AppUpdateHostActivity.requestAppUpdateForResult(appUpdateInfo)
        if (!requestAppUpdateForResult) {
            if (appUpdateInfo.isForce) {
                //强制升级，点击取消，则关闭所有界面
                ZYUpgradeManager.store.forEach {
                    it.finish()
                }
            } else {
                if (appUpdateInfo.toast == true) {
                    ToastUtil.toast("取消升级")
                }
                finish()
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
        }
    }
}
