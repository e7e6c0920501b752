/*
 * Callback that reports an operation's outcome as a success or error string.
 */
package app.callbacks;

public interface StringResultListener {
    void onSuccess(String result);
    void onError(String result);
}
