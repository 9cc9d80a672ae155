/*
 * Holds one public boolean constant, debug, fixed at true.
 */
package com.torratro.bluetoothmaibobo.iknetbluetoothlibrary.util;

public class LogUtil {
    public static final boolean debug = true;
}
