/*
 * Delivers a typed result without its Response, or an ANError on failure.
 */
package callbacks;

import com.androidnetworking.error.ANError;
public interface ResponseCallback<T> {
    void onResponse(T object);
    void onError(ANError error);
}
