package com.selsalia.smashdude;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
