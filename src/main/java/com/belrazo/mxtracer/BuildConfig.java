package com.belrazo.mxtracer;

public final class BuildConfig {
    public static final String LIBRARY_PACKAGE_NAME = "com.belrazo.mxtracer";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
}
