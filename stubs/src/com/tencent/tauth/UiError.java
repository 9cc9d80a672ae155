// Stand-in for the QQ open SDK, which is not served: only the members the app calls. It finds QQ
// installed or not from Android's package manager, starts QQ's share activity for a result, and
// reads QQ's answer in onActivityResultData.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

    @Override
    public String toString() {
        return "UiError " + errorCode + " " + errorMessage;
    }
}
