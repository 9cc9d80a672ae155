package com.ixdelix.bleoperator.connect.fastble.data;

/**
 * @描述 蓝牙扫描状态枚举类
 *       STATE_IDLE 未扫描
 *       STATE_SCANNING 扫描中
 */
public enum BleScanState {
    /**
     * Each constant carries a fixed int code: -1 for idle, 1 for scanning.
     */
    STATE_IDLE(-1),
    STATE_SCANNING(1);

    private int code;

    BleScanState(int code) {
        this.code = code;
    }
}
