package app.errors;

import app.util.AppMigration;
import app.util.DebugLog;

import org.json.JSONObject;

/**
 * Receives the getConfig reply. Errors are only logged, with no retry and no callback.
 */
class UserConfigResponseListener
        implements d3.g_2 {
    final UserConfigCall userConfigCall;

    @Override
    public void onError(a3.a_2 anError) {
        ErrorResponseParser.logErrorResponse(anError, "getUserConfig");
    }

    @Override
    public void onResponse(JSONObject response) {
        DebugLog.logDebug("Networking", "getUserConfig success : " + response.toString());
        // The config is applied before AppMigration is told it arrived.
        KeyValueEntry.handleUserConfigResponse(userConfigCall.context, response, userConfigCall.applyDefaults);
        AppMigration.onUserConfigReceived(userConfigCall.context);
    }

    UserConfigResponseListener(UserConfigCall userConfigCall) {
        this.userConfigCall = userConfigCall;
    }
}
