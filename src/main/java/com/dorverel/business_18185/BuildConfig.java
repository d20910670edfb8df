package com.dorverel.business_18185;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
