/*
 * Pairs a status code, fixed at construction, with an enabled flag that starts false and can be
 * changed later.
 */
package com.ixdelix.bleoperator.connect.fastble.data;

/**
 * @描述 蓝牙状态类，包含状态码及可用标识
 */

public class BleStatus {

    private int code;
    //标识是否可用
    private boolean enabled;

    public int getCode() {
        return code;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public BleStatus(int code) {
        this.code=code;
    }


}
