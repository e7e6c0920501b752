package com.quadarix.bobblesdk.core;

/**
 * Build constants of the core SDK module (what its build would generate).
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.quadarix.bobblesdk.core";
}
