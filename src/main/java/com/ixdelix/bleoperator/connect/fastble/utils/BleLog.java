/*
 * Forwards messages to Android's Log at debug, info, warn or error level under the tag "FastBle".
 * A message is written only while the public static enableLog switch is true and the message is
 * not null. Turning the switch off silences every level at once.
 */
package com.ixdelix.bleoperator.connect.fastble.utils;

import android.util.Log;

/**
 * @描述 蓝牙的日志工具
 */

public final class BleLog {

    public static boolean enableLog =true;
    private static String tag="FastBle";

    public static void debug(String msg){
        if(enableLog && msg!=null){
            Log.d(tag,msg);
        }
    }

    public static void info(String msg){
        if(enableLog && msg!=null){
            Log.i(tag,msg);
        }
    }

    public static void warn(String msg){
        if(enableLog && msg!=null){
            Log.w(tag,msg);
        }
    }

    public static void error(String msg){
        if(enableLog && msg!=null){
            Log.e(tag,msg);
        }
    }
}
