package com.peldebex.mobile.upgrade.config

/** 安装包下载
 * @INVALID  无状态
 * @APP_DOWNLOAD_FAILURE 下载失败
 * @APP_DOWNLOAD_RUNNING 正在下载
 * @APP_DOWNLOAD_SUCCESS 下载成功
 */
enum class AppDownloadState(var state: Int) {
    INVALID(0),
    /**
     * Throws NoSuchElementException when no constant has this state value, e.g. 4.
     */
    APP_DOWNLOAD_FAILURE(1),
    APP_DOWNLOAD_RUNNING(2),
    APP_DOWNLOAD_SUCCESS(3);

    companion object {
        fun fromInt(value: Int) = enumValues<AppDownloadState>().first { it.state == value }
    }
}
