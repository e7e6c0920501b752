package api;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.api.ApiEndPoint;
import com.quadarix.bobbleapp.languages.data.network.model.ApiLanguageSchema;

import java.util.HashMap;
import java.util.Map;

import app.prefs.AppPrefs;
import app.prefs.DeviceInfoPrefs;
import io.reactivex.Single;

/**
 * Calls of the main API that hand back their raw response as a Single, for callers that parse it
 * themselves.
 */
public class ApiClient {

    private static final String TAG = "ApiClient";
    private static ApiClient instance;

    private ApiClient() {
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * The stickers and animations suggested for the emojis just typed, for the current head's
     * gender and the character those emojis map to. Emits the response body; an HTTP or network
     * failure ends the Single with its ANError.
     */
    public Single<String> getContentSuggestions(String gender, String characterId, String contentTypes, String emojis) {
        return Single.create(emitter -> {
            Map<String, String> params = new HashMap<>();
            params.put("deviceType", "android");
            params.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
            params.put("clientId", AppPrefs.getInstance().getClientId());
            params.put("gender", gender);
            params.put("characterId", characterId);
            params.put("contentTypes", contentTypes);
            params.put("emojis", emojis);
            AndroidNetworking.get(ApiEndPoint.GET_CONTENT_SUGGESTION).addQueryParameter(params)
                    .setTag(TAG).setPriority(Priority.HIGH).build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            emitter.onSuccess(response);
                        }

                        @Override
                        public void onError(ANError error) {
                            emitter.tryOnError(error);
                        }
                    });
        });
    }

    /**
     * The keyboard languages and their layouts offered by the server. With cachedCall a cached
     * response may answer; otherwise the network is asked. A request failure ends the Single with
     * its ANError; a body that cannot be read ends it with the parse error.
     */
    public Single<ApiLanguageSchema> getLanguageSchema(boolean cachedCall) {
        return Single.create(emitter -> {
            Map<String, String> params = new HashMap<>();
            params.put("deviceType", "android");
            params.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
            params.put("clientId", AppPrefs.getInstance().getClientId());
            com.androidnetworking.common.ANRequest.GetRequestBuilder builder =
                    AndroidNetworking.get(ApiEndPoint.GET_BOBBLE_KEYBOARD_LANGUAGES_LIST).addQueryParameter(params)
                            .setTag(TAG).setPriority(Priority.MEDIUM);
            if (!cachedCall) {
                builder.getResponseOnlyFromNetwork();
            }
            builder.build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    ApiLanguageSchema schema;
                    try {
                        schema = BobbleApp.getInstance().getGson().fromJson(response, ApiLanguageSchema.class);
                    } catch (RuntimeException e) {
                        emitter.tryOnError(e);
                        return;
                    }
                    emitter.onSuccess(schema);
                }

                @Override
                public void onError(ANError error) {
                    emitter.tryOnError(error);
                }
            });
        });
    }
}
