// Stand-in for the QQ open SDK, which is not served: only the members the app calls. It finds QQ
// installed or not from Android's package manager, starts QQ's share activity for a result, and
// reads QQ's answer in onActivityResultData.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
