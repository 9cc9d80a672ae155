/*
 * Opens the system screen that lets the user allow this app to install packages from unknown
 * sources, and reports the outcome through an InstallPermissionCallback. The caller attaches the
 * fragment and calls the one-argument startActivityForResult, which stores the callback and
 * launches the settings intent. onActivityResult then passes RESULT_OK as true and any other
 * result as false.
 */
package com.peldebex.mobile.upgrade.apkinstall

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.fragment.app.Fragment

/**
 * 获取安装来源权限
 */
class InstallPermissionFragment : Fragment() {

    /** 安装来源权限监听 **/
    private lateinit var mInstallPermissionCallback: InstallPermissionCallback

    companion object {
        /** 请求编码 **/
        const val REQUEST_CODE = 100

        fun newInstance(): InstallPermissionFragment {
            return InstallPermissionFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, and with it the stored callback, across configuration changes while
        // the settings screen is open.
        retainInstance = true
    }

    /**
     * 开始获取来源权限
     */
    fun startActivityForResult(callback: InstallPermissionCallback) {
        this.mInstallPermissionCallback = callback
        val packageURI = Uri.parse("package:${activity?.packageName}")
        //注意这个是8.0新API
        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
        startActivityForResult(intent, REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with any other request code, or results that arrive before a callback was
        // stored, are ignored.
        if (requestCode == REQUEST_CODE && ::mInstallPermissionCallback.isInitialized) {
            //权限授权结果监听
            mInstallPermissionCallback.onPermission(resultCode == Activity.RESULT_OK)
        }
    }

}
