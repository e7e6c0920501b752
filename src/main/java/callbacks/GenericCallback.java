/*
 * Delivers a typed result together with its okhttp Response, or an ANError.
 */
package callbacks;

import okhttp3.Response;
import com.androidnetworking.error.ANError;
public interface GenericCallback<T> {
    void onResponse(Response sourceHandle, T object);
    void onError(ANError error);
}
