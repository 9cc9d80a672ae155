/*
 * Turns the callback-based InlineUpdateResult into a suspending call. The caller suspends until
 * the dialog reports, then gets the Boolean result or an InlineRequestUpdateException.
 */
package com.peldebex.mobile.upgrade.checkupdate

import androidx.fragment.app.FragmentActivity
import com.peldebex.mobile.upgrade.bean.AppUpdateInfo
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * 方便外部调用获取检查更新；
 */
suspend fun FragmentActivity.requestAppUpdateForResult(
    appUpdateInfo: AppUpdateInfo
): Boolean {

    // If the activity or info has been collected, or the activity is finishing, requestUpdate
    // returns without any callback, so this coroutine stays suspended.
    return suspendCoroutine { continuation ->

        InlineUpdateResult(
            activity = this,
            appUpdateInfo = appUpdateInfo
        ).onSuccess(object : SuccessCallback {
            override fun onSuccess(result: Boolean) {
                continuation.resume(result)
            }
        }).onFail(object : FailCallback {
            override fun onFailed() {
                continuation.resumeWithException(InlineRequestUpdateException())
            }
        }).requestUpdate()

    }

}
