// Stand-in for the QQ open SDK, which is not served: only the members the app calls. It finds QQ
// installed or not from Android's package manager, starts QQ's share activity for a result, and
// reads QQ's answer in onActivityResultData.
// QQ answers a share with RESULT_OK and the extra "result" ("complete", or "error" with
// "error_code" and "error_message"); RESULT_CANCELED is a cancel.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String QQ_SHARE_ACTIVITY = "com.tencent.mobileqq.activity.JumpActivity";
    public static final int REQUEST_QQ_SHARE = 10103;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isQQInstalled(Context context) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (activity == null) {
            if (listener != null) {
                listener.onError(new UiError(-6, "no activity", null));
            }
            return;
        }
        Intent intent = new Intent().setClassName(QQ_PACKAGE, QQ_SHARE_ACTIVITY)
                .putExtras(params)
                .putExtra("appid", appId);
        activity.startActivityForResult(intent, REQUEST_QQ_SHARE);
    }

    /** Hands QQ's answer to a share to the listener; false when the request is not QQ's. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE || listener == null) {
            return false;
        }
        String result = data == null ? null : data.getStringExtra("result");
        if (resultCode != Activity.RESULT_OK || result == null) {
            listener.onCancel();
        } else if (result.equals("complete")) {
            try {
                listener.onComplete(new JSONObject().put("ret", 0));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        } else {
            listener.onError(new UiError(data.getIntExtra("error_code", -1), data.getStringExtra("error_message"), null));
        }
        return true;
    }
}
