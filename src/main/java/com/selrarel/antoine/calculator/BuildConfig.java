package com.selrarel.antoine.calculator;

/**
 * Written by hand: Android's Gradle plugin makes this class, and the Maven build has none. Keep
 * VERSION_NAME equal to the manifest's versionName.
 */
public final class BuildConfig {
    public static final String VERSION_NAME = "1.0";
}
