// Stand-in for the one-click phone-number sign-in SDK, a sign-in service that can't be had here:
// only the members the app calls. It shows the sign-in page from the UI config and the app's own
// layout, and reports taps through the click listener; it issues no sign-in token.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    private View rootView;

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    public abstract void onViewCreated(View view);
}
