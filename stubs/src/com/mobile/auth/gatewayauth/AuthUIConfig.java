// Stand-in for the one-click phone-number sign-in SDK, a sign-in service that can't be had here:
// only the members the app calls. It shows the sign-in page from the UI config and the app's own
// layout, and reports taps through the click listener; it issues no sign-in token.
package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;

/** How the sign-in page looks: offsets and sizes in dp, colours as ARGB, drawables by resource name or object. */
public class AuthUIConfig {
    String privacy1Name;
    String privacy1Url;
    String privacy2Name;
    String privacy2Url;
    String privacy3Name;
    String privacy3Url;
    int privacyBaseColor;
    int privacyColor;
    int privacyOffsetY;
    boolean navHidden;
    boolean logoHidden;
    boolean sloganHidden;
    boolean switchAccHidden;
    boolean logBtnToastHidden;
    int statusBarColor;
    int numFieldOffsetY;
    int numberSizeDp;
    boolean lightColor;
    int webNavTextSizeDp;
    int webNavColor;
    int webNavTextColor;
    String vendorPrivacyPrefix;
    String vendorPrivacySuffix;
    String pageBackgroundPath;
    String logoImgPath;
    String logBtnBackgroundPath;
    Drawable logBtnBackgroundDrawable;
    int logBtnMarginLeftAndRight;
    Drawable webNavReturnImgDrawable;
    String logBtnText;
    int logBtnOffsetY;
    int screenOrientation;
    int privacyOperatorIndex;
    Drawable uncheckedImgDrawable;
    Drawable checkedImgDrawable;
    String[] privacyConectTexts;
    int privacyMargin;
    boolean webSupportedJavascript;
    String protocolAction;
    String packageName;

    public static class Builder {
        private final AuthUIConfig config = new AuthUIConfig();

        public Builder setAppPrivacyOne(String privacy1Name, String privacy1Url) {
            config.privacy1Name = privacy1Name;
            config.privacy1Url = privacy1Url;
            return this;
        }

        public Builder setAppPrivacyTwo(String privacy2Name, String privacy2Url) {
            config.privacy2Name = privacy2Name;
            config.privacy2Url = privacy2Url;
            return this;
        }

        public Builder setAppPrivacyThree(String privacy3Name, String privacy3Url) {
            config.privacy3Name = privacy3Name;
            config.privacy3Url = privacy3Url;
            return this;
        }

        public Builder setAppPrivacyColor(int privacyBaseColor, int privacyColor) {
            config.privacyBaseColor = privacyBaseColor;
            config.privacyColor = privacyColor;
            return this;
        }

        public Builder setPrivacyOffsetY(int privacyOffsetY) {
            config.privacyOffsetY = privacyOffsetY;
            return this;
        }

        public Builder setNavHidden(boolean navHidden) {
            config.navHidden = navHidden;
            return this;
        }

        public Builder setLogoHidden(boolean logoHidden) {
            config.logoHidden = logoHidden;
            return this;
        }

        public Builder setSloganHidden(boolean sloganHidden) {
            config.sloganHidden = sloganHidden;
            return this;
        }

        public Builder setSwitchAccHidden(boolean switchAccHidden) {
            config.switchAccHidden = switchAccHidden;
            return this;
        }

        public Builder setLogBtnToastHidden(boolean logBtnToastHidden) {
            config.logBtnToastHidden = logBtnToastHidden;
            return this;
        }

        public Builder setStatusBarColor(int statusBarColor) {
            config.statusBarColor = statusBarColor;
            return this;
        }

        public Builder setNumFieldOffsetY(int numFieldOffsetY) {
            config.numFieldOffsetY = numFieldOffsetY;
            return this;
        }

        public Builder setNumberSizeDp(int numberSizeDp) {
            config.numberSizeDp = numberSizeDp;
            return this;
        }

        public Builder setLightColor(boolean lightColor) {
            config.lightColor = lightColor;
            return this;
        }

        public Builder setWebNavTextSizeDp(int webNavTextSizeDp) {
            config.webNavTextSizeDp = webNavTextSizeDp;
            return this;
        }

        public Builder setWebNavColor(int webNavColor) {
            config.webNavColor = webNavColor;
            return this;
        }

        public Builder setWebNavTextColor(int webNavTextColor) {
            config.webNavTextColor = webNavTextColor;
            return this;
        }

        public Builder setVendorPrivacyPrefix(String vendorPrivacyPrefix) {
            config.vendorPrivacyPrefix = vendorPrivacyPrefix;
            return this;
        }

        public Builder setVendorPrivacySuffix(String vendorPrivacySuffix) {
            config.vendorPrivacySuffix = vendorPrivacySuffix;
            return this;
        }

        public Builder setPageBackgroundPath(String pageBackgroundPath) {
            config.pageBackgroundPath = pageBackgroundPath;
            return this;
        }

        public Builder setLogoImgPath(String logoImgPath) {
            config.logoImgPath = logoImgPath;
            return this;
        }

        public Builder setLogBtnBackgroundPath(String logBtnBackgroundPath) {
            config.logBtnBackgroundPath = logBtnBackgroundPath;
            return this;
        }

        public Builder setLogBtnBackgroundDrawable(Drawable logBtnBackgroundDrawable) {
            config.logBtnBackgroundDrawable = logBtnBackgroundDrawable;
            return this;
        }

        public Builder setLogBtnMarginLeftAndRight(int logBtnMarginLeftAndRight) {
            config.logBtnMarginLeftAndRight = logBtnMarginLeftAndRight;
            return this;
        }

        public Builder setWebNavReturnImgDrawable(Drawable webNavReturnImgDrawable) {
            config.webNavReturnImgDrawable = webNavReturnImgDrawable;
            return this;
        }

        public Builder setLogBtnText(String logBtnText) {
            config.logBtnText = logBtnText;
            return this;
        }

        public Builder setLogBtnOffsetY(int logBtnOffsetY) {
            config.logBtnOffsetY = logBtnOffsetY;
            return this;
        }

        public Builder setScreenOrientation(int screenOrientation) {
            config.screenOrientation = screenOrientation;
            return this;
        }

        public Builder setPrivacyOperatorIndex(int privacyOperatorIndex) {
            config.privacyOperatorIndex = privacyOperatorIndex;
            return this;
        }

        public Builder setUncheckedImgDrawable(Drawable uncheckedImgDrawable) {
            config.uncheckedImgDrawable = uncheckedImgDrawable;
            return this;
        }

        public Builder setCheckedImgDrawable(Drawable checkedImgDrawable) {
            config.checkedImgDrawable = checkedImgDrawable;
            return this;
        }

        public Builder setPrivacyConectTexts(String[] privacyConectTexts) {
            config.privacyConectTexts = privacyConectTexts;
            return this;
        }

        public Builder setPrivacyMargin(int privacyMargin) {
            config.privacyMargin = privacyMargin;
            return this;
        }

        public Builder setWebSupportedJavascript(boolean webSupportedJavascript) {
            config.webSupportedJavascript = webSupportedJavascript;
            return this;
        }

        public Builder setProtocolAction(String protocolAction) {
            config.protocolAction = protocolAction;
            return this;
        }

        public Builder setPackageName(String packageName) {
            config.packageName = packageName;
            return this;
        }

        public AuthUIConfig create() {
            return config;
        }
    }
}
