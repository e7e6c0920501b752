package callbacks;

import fm.c0_2;

import a3.a_2;

/**
 * Typed result plus sourceHandle on success; otherwise onError carries the error.
 */
public interface GenericCallback<T> {
    void onResponse(c0_2 sourceHandle, T object);
    void onError(a_2 error);
}
