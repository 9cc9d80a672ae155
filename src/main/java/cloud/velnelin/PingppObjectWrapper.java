/*
 * Reads and writes the wxErrCode field of the library's shared singleton object through two static
 * methods.
 */
package cloud.velnelin;

import com.pingplusplus.android.PingppObject;

public class PingppObjectWrapper {
    public static int getWxErrorCode() {
        return PingppObject.getInstance().wxErrCode;
    }

    public static void setWxErrorCode(int wxErrorCode) {
        PingppObject.getInstance().wxErrCode = wxErrorCode;
    }
}
