/*
 * Static helpers for converting between dp and pixels using the display density, for reading the
 * screen size in pixels, and for fetching the app's launcher icon. FullPortConfig uses getAppIcon
 * to fill the icon view in its custom layout.
 */
package com.welvedex.flutter_one_pass.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class OnePassUtils {
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 7dp at
        // density 1.5 is 10.5, plus 0.5 gives 11. If the resources can't be read, the dp value is
        // returned unscaled.
        try {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dp * scale + 0.5f);
        } catch (Exception ex) {
            return (int) dp;
        }
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dp(Context context, float pxValue) {
        // Same rounding in the other direction: 100px at density 3 is 33.3, plus 0.5 truncates to
        // 33; on failure the pixel value is returned as is.
        try {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (pxValue / scale + 0.5f);
        } catch (Exception ex) {
            return (int) pxValue;
        }
    }

    //获取屏幕宽
    public static int getPhoneWidthPixels(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // Without a WindowManager the metrics keep their defaults, so the width comes back as 0;
        // the height method below behaves the same way.
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm.widthPixels;
    }

    //获取屏幕高
    public static int getPhoneHeightPixels(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm.heightPixels;
    }

    public static Drawable getAppIcon(Context context) {
        ApplicationInfo applicationInfo = null;
        PackageManager packageManager = null;
        // Uses the application context's PackageManager with the caller's own package name, so the
        // icon returned is this app's.
        try {
            packageManager = context.getApplicationContext()
                    .getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageManager.getApplicationIcon(applicationInfo);//图标
    }
}
