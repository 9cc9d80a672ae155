/*
 * Hands an APK file to the system installer through a content URI. On Android 8 and later it first
 * gets the right to install unknown apps if the app lacks it. A caller gets an instance from
 * with(), may register a reject callback, then calls install(). When the right is missing, a
 * headless InstallPermissionFragment is found or added by tag, and its answer decides whether
 * startInstall runs or the reject callback fires.
 */
package com.peldebex.mobile.upgrade.apkinstall

import android.content.Intent
import android.os.Build
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import java.io.File

/**
 * Hands a downloaded APK to Android's installer. From Android 8 on, an app without the right to
 * install packages first asks for it through InstallPermissionFragment.
 */
class ApkInstaller private constructor(private val activity: FragmentActivity) {
    /**
     * Null means a refusal ends with no call back to the caller.
     */
    private var onReject: (() -> Unit)? = null

    companion object {
        private const val FRAGMENT_TAG = "InstallPermissionFragment"

        fun with(activity: FragmentActivity) = ApkInstaller(activity)
    }

    fun onInstallPermissionReject(onReject: () -> Unit): ApkInstaller {
        this.onReject = onReject
        return this
    }

    fun install(file: File) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.packageManager.canRequestPackageInstalls()) {
            val manager = activity.supportFragmentManager
            // A fragment already added under the tag is reused, so only one exists. commitNow adds
            // a new one synchronously, so it is attached before startActivityForResult is called
            // on it.
            val fragment = manager.findFragmentByTag(FRAGMENT_TAG) as InstallPermissionFragment?
                ?: InstallPermissionFragment.newInstance().also {
                    manager.beginTransaction().add(it, FRAGMENT_TAG).commitNow()
                }
            fragment.startActivityForResult(object : InstallPermissionCallback {
                override fun onPermission(grantPermission: Boolean) {
                    if (grantPermission) startInstall(file) else onReject?.invoke()
                }
            })
            return
        }
        startInstall(file)
    }

    private fun startInstall(file: File) {
        // The authority must match a FileProvider declared as the package name plus
        // ".upgradeProvider", and the file must lie under a path that provider shares, or
        // getUriForFile throws.
        val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.upgradeProvider", file)
        // NEW_TASK lets the installer start as its own task, and READ_URI_PERMISSION lets it open
        // the content URI.
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(intent)
    }
}
