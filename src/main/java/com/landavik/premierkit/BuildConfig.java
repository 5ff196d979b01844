package com.landavik.premierkit;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
