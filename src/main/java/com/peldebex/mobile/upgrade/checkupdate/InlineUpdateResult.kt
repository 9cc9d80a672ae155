/*
 * Shows an AppUpdateDialogFragment over an activity and relays its outcome. Callbacks are
 * registered through the chained onSuccess and onFail calls. requestUpdate then either reuses a
 * fragment already attached under the same tag or adds a new one, and gives it the shared
 * listener. The listener sends a non-null result to every success callback and a null one to every
 * failure callback.
 */
package com.peldebex.mobile.upgrade.checkupdate

import androidx.fragment.app.FragmentActivity
import com.peldebex.mobile.upgrade.bean.AppUpdateInfo
import java.lang.ref.Reference
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InlineUpdateResult(val activity: FragmentActivity, appUpdateInfo: AppUpdateInfo){

    /**
     * Tag under which the dialog fragment is added and later looked up, so a repeated request
     * finds the same fragment.
     */
    private val TAG = "AppUpdateDialogFragment"
    /**
     * Weak references: if the activity or info has been collected, requestUpdate does nothing
     * and no callback fires.
     */
    private var activityReference: Reference<FragmentActivity> = WeakReference(activity)
    private val successCallbacks = ArrayList<SuccessCallback>()
    private val failCallbacks = ArrayList<FailCallback>()
    private var appUpdateInfoReference: Reference<AppUpdateInfo> = WeakReference(appUpdateInfo)
    private var listener = object : RequestUpdateListener {
        override fun onRequest(result: Boolean?) {
            if(result != null){
                successCallbacks.forEach {
                    it.onSuccess(result)
                }
            }else{
                failCallbacks.forEach {
                    it.onFailed()
                }
            }

        }

    }

    /**
     * 请求成功的回调
     *
     */
    fun onSuccess(successCallback: SuccessCallback?): InlineUpdateResult {
        successCallback?.let { successCallbacks.add(it) }
        return this
    }

    /**
     * 请求失败的回调
     *
     */
     fun onFail(failCallback: FailCallback?): InlineUpdateResult {
        failCallback?.let { failCallbacks.add(it) }
        return this
    }

    /**
     * 显示升级弹窗
     *
     */
    fun requestUpdate() {

        val activity = activityReference.get()

        if(activity == null || activity.isFinishing){
            return
        }

        val appUpdateInfo = appUpdateInfoReference.get() ?:return

        val fragment =
            activity.supportFragmentManager.findFragmentByTag(TAG) as? AppUpdateDialogFragment

        // An existing fragment is given this listener and the new info instead of a second dialog
        // being added.
        if (fragment != null) {
            fragment.setListener(listener)
            fragment.resetAppUpdateInfo(appUpdateInfo)
        } else {
            val newFragment = AppUpdateDialogFragment.newInstance(appUpdateInfo)
            newFragment.setListener(listener)

            // The main dispatcher queues this launch, so the fragment is added after requestUpdate
            // returns. commitNowAllowingStateLoss also lets the commit go through after the
            // activity state is saved.
            CoroutineScope(Dispatchers.Main).launch {
                activity.supportFragmentManager
                    .beginTransaction()
                    .add(newFragment, TAG)
                    .commitNowAllowingStateLoss()
            }
        }
    }
}
