/*
 * Holds shared compile-time constants for the HTTP layer: timeout, retry settings, base host,
 * connection-pool limits and default download location.
 */
package com.welvedex.http;

public class ZyConfig {

    /**
     * A plain integer with no unit attached to it.
     */
    public static final int DEFAULT_TIMEOUT = 60;


    //重连次数
    public static final int DEFAULT_RETRY_COUNT = 0;
    //时间间隔
    public static final int DEFAULT_RETRY_DELAY_MILLIS = 1000;


    public static final String API_HOST = "https://api.github.com/";
    /**
     * Declared as long while the idle-connection limit is int; no time unit is attached here.
     */
    public static final long DEFAULT_KEEP_ALIVE_DURATION = 8;
    public static final int DEFAULT_MAX_IDLE_CONNECTIONS = 5;


    // ---------------------------------------------------------------------------------------------
    // Download config
    // ---------------------------------------------------------------------------------------------
    /**
     * Download directory
     */
    public static final String DEFAULT_DOWNLOAD_DIR = "download";
    /**
     * Download file name anonymous
     */
    public static final String DEFAULT_DOWNLOAD_FILE_NAME = "download_file.tmp";
}
