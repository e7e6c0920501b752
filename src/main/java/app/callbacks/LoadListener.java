package app.callbacks;

/**
 * LoadListener holds the callbacks for the start and end of a load.
 */
public interface LoadListener {
    /**
     * Neither start nor end carries a result or an error.
     */
    void onLoadStart();
    void onLoadEnd();
}
