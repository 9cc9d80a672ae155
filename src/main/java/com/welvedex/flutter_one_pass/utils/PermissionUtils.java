/*
 * Asks the system, in one request, for only those of the given permissions that are not granted
 * yet.
 */
package com.welvedex.flutter_one_pass.utils;

import android.app.Activity;

import androidx.core.content.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    /**
     * 检查权限并申请未授予的权限
     *
     * @param activity          当前Activity
     * @param reqCode           请求码
     * @param requiredPermissions 要请求的权限列表
     */
    public static void checkAndRequestPermissions(Activity activity, int reqCode, String... requiredPermissions) {
        List<String> missingPermissions = new ArrayList<>(requiredPermissions.length);
        for (String permission : requiredPermissions) {
            int result = PermissionChecker.checkSelfPermission(activity, permission);
            // Only an outright PERMISSION_DENIED result counts as missing; other results, such as
            // an app-op denial, are not requested again.
            if (result == PermissionChecker.PERMISSION_DENIED) {
                missingPermissions.add(permission);
            }
        }
        // When nothing is missing, no request is made, so the activity gets no permission result
        // callback for reqCode.
        if (!missingPermissions.isEmpty()) {
            activity.requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), reqCode);
        }
    }
}
