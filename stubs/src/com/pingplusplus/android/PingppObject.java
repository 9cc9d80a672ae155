// Stand-in for the Ping++ payment SDK: the shared object that holds WeChat's last error code.
package com.pingplusplus.android;

public class PingppObject {
    private static final PingppObject INSTANCE = new PingppObject();
    public int wxErrCode;

    public static PingppObject getInstance() {
        return INSTANCE;
    }
}
