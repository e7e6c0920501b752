package callbacks;

import a3.a_2;

/**
 * Typed result without a source handle, or the error through onError.
 */
public interface ResponseCallback<T> {
    void onResponse(T object);
    void onError(a_2 error);
}
