/*
 * Handles the reply to an authenticated credits request. onSuccess copies every integer in the
 * response data into preferences under its own key and tells the callback whether any stored value
 * differed. onError reports failure with a RequestError carrying the HTTP code. The URL is the
 * base URL followed by a suffix read from preferences, and release clears the callback so later
 * results are dropped.
 */
package app.credits;

import android.content.Context;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Retrieves the user's credits and stores them.
 */

class CreditsRequest extends ApiRequest {
    CreditsClient.ResultCallback callback;

    @Override
    public void onError(final int httpResponseCode, final String errorMessage) {
        if (callback != null) {
            callback.onResult(false, new RequestError(
                    "Trouble retrieving user credits. " + errorMessage, httpResponseCode));
        }

    }

    @Override
    public void onSuccess(final ResponseData data, final CreditsClient clientInterface) {
        boolean isChanged  = false;
        Iterator<String> keys = data.getData().keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // A value that is not an int throws here; that key is skipped and the loop goes on
                // with the rest.
                int credit = data.getData().getInt(key);
                if(credit != preferences.getCredit(key)) {
                    isChanged = true;
                }
                preferences.setCredit(key, credit);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (callback != null) {
            callback.onResult(isChanged, null);
        }
    }

    public CreditsRequest(final String requestType,
            final JSONObject args,
            final Context context) {
        super(requestType, args, context);
    }

    @Override
    public void release() {
        callback = null;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + preferences.getUrlSuffix();
    }

    @Override
    public boolean requiresAuth() {
        return true;
    }
}
