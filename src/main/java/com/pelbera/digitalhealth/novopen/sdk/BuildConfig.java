package com.pelbera.digitalhealth.novopen.sdk;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String LIBRARY_PACKAGE_NAME = "com.pelbera.digitalhealth.novopen.sdk";
    public static final String BUILD_TYPE = "debug";
}
