package com.app.library.common.view;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
