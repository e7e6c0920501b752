package callbacks;

import fm.c0_2;

import a3.a_2;

/**
 * Receives a string with its source value, or the error through onError.
 */
public interface StringWithSourceCallback {
    void onStringLoaded(c0_2 source, final String string);
    void onError(a_2 error);
}
