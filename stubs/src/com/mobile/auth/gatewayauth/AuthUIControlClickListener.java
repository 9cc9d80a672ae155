// Stand-in for the one-click phone-number sign-in SDK, a sign-in service that can't be had here:
// only the members the app calls. It shows the sign-in page from the UI config and the app's own
// layout, and reports taps through the click listener; it issues no sign-in token.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    /** code: 700000 back, 700001 switch, 700002 sign-in button, 700003 checkbox, 700004 agreement. */
    void onClick(String code, Context context, String jsonObj);
}
