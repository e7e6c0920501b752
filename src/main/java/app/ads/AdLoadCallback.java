/*
 * Callback through which the ad view holders report that an ad image has finished loading.
 */
package app.ads;

public interface AdLoadCallback {
    void onResourceReady(boolean isResourceReady);
}
