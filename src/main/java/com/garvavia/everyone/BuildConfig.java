package com.garvavia.everyone;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
