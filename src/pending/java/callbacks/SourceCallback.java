package callbacks;

import fm.c0_2;

import a3.a_2;

/**
 * Receives only the source value itself, or the error through onError.
 */
public interface SourceCallback {
    void onSourceLoaded(c0_2 source);
    void onError(a_2 error);
}
