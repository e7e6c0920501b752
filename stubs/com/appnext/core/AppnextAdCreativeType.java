/*
 * Stand-in for the Appnext ads SDK (com.appnext.sdk), which no registry serves here: the members the
 * project calls, written from its callers. No ad is served: each load reports an AppnextError.
 */
package com.appnext.core;

public enum AppnextAdCreativeType {
    NATIVE, STATIC_ONLY, VIDEO_ONLY
}
