package com.dravafen.sas.lite;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
