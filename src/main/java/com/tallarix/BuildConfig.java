package com.tallarix;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
