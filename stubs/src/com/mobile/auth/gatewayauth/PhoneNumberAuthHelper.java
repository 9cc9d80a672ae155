// Stand-in for the one-click phone-number sign-in SDK, a sign-in service that can't be had here:
// only the members the app calls. It shows the sign-in page from the UI config and the app's own
// layout, and reports taps through the click listener; it issues no sign-in token.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.content.Intent;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;
    AuthUIControlClickListener clickListener;
    AuthRegisterXmlConfig xmlConfig;
    AuthUIConfig uiConfig = new AuthUIConfig.Builder().create();
    LoginAuthActivity page;

    public static PhoneNumberAuthHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        return instance;
    }

    static PhoneNumberAuthHelper get() {
        return instance;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        clickListener = listener;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfig = config;
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfig = null;
    }

    /** Custom views added in code; this stand-in takes none, so there is nothing to remove. */
    public void removeAuthRegisterViewConfig() {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    /** Opens the sign-in page; the real SDK would ask the carrier for a token when sign-in is tapped. */
    public void getLoginToken(Context context, int timeoutMillis) {
        Intent intent = new Intent(context, LoginAuthActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void quitLoginPage() {
        if (page != null) {
            page.finish();
            page = null;
        }
    }

    void click(String code, Context context, String json) {
        if (clickListener != null) {
            clickListener.onClick(code, context, json);
        }
    }
}
