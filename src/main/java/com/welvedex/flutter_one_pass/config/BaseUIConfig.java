package com.welvedex.flutter_one_pass.config;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * Base of the sign-in page styles: each style configures the page through mAuthHelper in
 * configAuthPage.
 */
public abstract class BaseUIConfig {
    protected final Activity mActivity;
    protected final PhoneNumberAuthHelper mAuthHelper;

    public BaseUIConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        mActivity = activity;
        mAuthHelper = authHelper;
    }

    public abstract void configAuthPage();

    protected void showToast(String msg, Context context) {
        Toast.makeText(context != null ? context : mActivity, msg, Toast.LENGTH_SHORT).show();
    }
}
