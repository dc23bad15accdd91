package org.alvania.tactical.android;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
