// Stand-in for the one-click phone-number sign-in SDK, a sign-in service that can't be had here:
// only the members the app calls. It shows the sign-in page from the UI config and the app's own
// layout, and reports taps through the click listener; it issues no sign-in token.
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

/** A layout of the app's own that the page shows over its views, with the delegate that binds it. */
public class AuthRegisterXmlConfig {
    final int layout;
    final AbstractPnsViewDelegate delegate;

    private AuthRegisterXmlConfig(Builder builder) {
        layout = builder.layout;
        delegate = builder.delegate;
    }

    public static class Builder {
        private int layout;
        private AbstractPnsViewDelegate delegate;

        public Builder setLayout(int layout, AbstractPnsViewDelegate delegate) {
            this.layout = layout;
            this.delegate = delegate;
            return this;
        }

        public AuthRegisterXmlConfig build() {
            return new AuthRegisterXmlConfig(this);
        }
    }
}
