package callbacks;

import a3.a_2;

/**
 * Receives a plain string response, or the error value through onError.
 */
public interface StringCallback {
    void onResponse(final String string);
    void onError(a_2 error);
}
