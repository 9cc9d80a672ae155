package com.peldebex.mobile.upgrade.config

/**
 * 检查版本状态
 * @INVALID  无状态
 * @APP_IS_NEW 是最新版本
 * @APP_HAS_NEW 有新版本
 * @APP_CHECK_FAILURE 检查版本失败
 */
enum class CheckVersionState(var state: Int) {
    /**
     * fromInt throws NoSuchElementException for any value outside 0..3.
     */
    INVALID(0),
    APP_IS_NEW(1),
    APP_HAS_NEW(2),
    APP_CHECK_FAILURE(3);

    companion object {
        fun fromInt(value: Int) = enumValues<CheckVersionState>().first { it.state == value }
    }
}
