/*
 * Delivers a String result on success, or an ANError on failure.
 */
package callbacks;

import com.androidnetworking.error.ANError;
public interface StringCallback {
    void onResponse(final String string);
    void onError(ANError error);
}
