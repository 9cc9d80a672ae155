/*
 * Builds tracker identifier strings and reads screen metrics. Log ids join the app name, the
 * current time in milliseconds and a random letter suffix with hyphens. User tokens join the
 * configured app id, the device id and the user id with underscores.
 */
package com.welvedex.zytracker.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.welvedex.zytracker.ZYTrackerKt;
import com.welvedex.zytracker.data.bean.ScreenInfo;

import java.util.Random;

public class TrackerTool {

    private static final char[] normalChars = {
            'a', 'C', 'b', 'c', 'D', 'E', 'd', 'e', 'f', 'F', 'g', 'h', 'i', 'I', 'j', 'K', 'k', 'l', 'm', 'n', 'M', 'O', 'o',
            'p', 'Q', 'q', 'r', 'R', 'S', 's', 't', 'u', 'U', 'v', 'W', 'Y', 'X', 'w', 'x', 'y', 'z'
    };

    /**
     * 创建tag的id
     */
    public static String createLogId(String appName) {
        return appName + "-" + System.currentTimeMillis() + "-" + getRandomChars();
    }

    /**
     * 获取u_token
     */
    public static String getUToken(Context context, String userId) {
        return createUToken(ZYTrackerKt.trackerConfig.getAppId(), DeviceUtil.Companion.getDeviceId(context), userId);
    }

    /**
     * 创建uToken
     */
    public static String createUToken(String appId, String deviceId, String userId) {
        // For example, appId "a1", deviceId "d9" and userId "u7" give "a1_d9_u7".
        return appId + "_" + deviceId + "_" + userId;
    }

    /**
     * 获取随机的字符串
     */
    public static String getRandomChars() {
        // nextInt(50) returns 0 to 49, so the suffix can be empty and a log id can end in a bare
        // hyphen, as in "app-123-".
        int length = new Random().nextInt(50);
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from the 41-letter table.
            stringBuilder.append(normalChars[new Random().nextInt(normalChars.length)]);
        }
        return stringBuilder.toString();
    }

    /**
     * 获取屏幕数据
     */
    public static ScreenInfo getScreenInfo(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        ScreenInfo screenInfo = new ScreenInfo();
        screenInfo.setWidth(dm.widthPixels);
        screenInfo.setHeight(dm.heightPixels);
        // density is the display scale factor, for example 2.0 on a 320 dpi screen, and it is
        // stored in the radio field.
        screenInfo.setRadio(dm.density);
        return screenInfo;
    }
}
