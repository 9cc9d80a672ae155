/*
 * Reports whether the unknown-sources install permission was granted.
 */
package com.peldebex.mobile.upgrade.apkinstall

/**
 * 未知来源安装权限打开监听
 */
interface InstallPermissionCallback {

    fun onPermission(grantPermission: Boolean)

}
