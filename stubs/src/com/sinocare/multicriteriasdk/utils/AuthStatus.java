// Stand-in for the sinocare multi-criteria meter SDK, which is not served: only the members the
// app calls. It finds meters with Android's LE scan, connects over GATT and reads the blood-pressure
// notification the meter sends. Its licence check always refuses.
package com.sinocare.multicriteriasdk.utils;

public class AuthStatus {
    private final int code;
    private final String msg;

    public AuthStatus(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
