package com.mobile.vehicle.cleaning;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
