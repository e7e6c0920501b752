package app.errors;

import android.content.Context;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.quadarix.bobbleapp.api.ApiEndPoint;

import org.json.JSONObject;

import java.util.HashMap;

import app.prefs.AppPrefs;
import app.util.AnalyticsParams;
import app.util.DebugLog;

/**
 * Tells the log server that the app is alive.
 */
public final class NetworkLogger {

    private NetworkLogger() {
    }

    public static void sendHeartBeat(Context context) {
        HashMap<String, String> params = new HashMap<>();
        AnalyticsParams.addDeviceParams(context, params);
        params.put("clientId", AppPrefs.getInstance().getClientId());
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        AndroidNetworking.post(ApiEndPoint.HEARTBEAT)
                .addBodyParameter(params)
                .setTag("NetworkLogger")
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        DebugLog.logDebug("NetworkLogger", "heartbeat sent");
                    }

                    @Override
                    public void onError(ANError anError) {
                        ErrorResponseParser.logErrorResponse(anError, "sendHeartBeat");
                    }
                });
    }
}
