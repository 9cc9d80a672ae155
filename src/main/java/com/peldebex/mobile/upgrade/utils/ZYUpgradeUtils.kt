/*
 * Answers two questions about the running app from Android APIs: whether the current process is
 * the app's main process, and what the SHA-256 fingerprint of its signing certificate is. Both
 * branch on Android 9, using the newer API from there on and the older one below it.
 */
package com.peldebex.mobile.upgrade.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import java.security.MessageDigest

object ZYUpgradeUtils {

    /**
     * Whether this code runs in the app's main process.
     */
    fun isMainProcess(context: Context): Boolean {
        // Below Android 9 the name is found by matching this pid among the running processes. A
        // missing service or entry gives null, which never equals the app's process name.
        val current = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else {
            (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?)
                ?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
        }
        return current == context.applicationInfo.processName
    }

    /**
     * The SHA-256 fingerprint of the app's signing certificate as colon-separated upper-case hex,
     * or null when the app has no signature to read.
     */
    fun getCertificateSHA256Fingerprint(context: Context): String? {
        return try {
            val signatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                    .signingInfo?.apkContentsSigners
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
            }
            // Only the first signer is hashed. A null list or an empty array returns null.
            val certificate = signatures?.firstOrNull()?.toByteArray() ?: return null
            // Each byte becomes two upper-case hex digits, so bytes 0x0A and 0xFF give "0A:FF".
            MessageDigest.getInstance("SHA-256").digest(certificate).joinToString(":") { "%02X".format(it) }
        } catch (e: Exception) {
            // Any failure, such as the package not being found, gives null instead of throwing.
            null
        }
    }
}
