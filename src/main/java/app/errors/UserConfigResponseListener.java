/*
 * Receives the getConfig reply for a UserConfigCall. Errors are only logged. A success is passed,
 * with the call's context and applyDefaults, to KeyValueEntry.handleUserConfigResponse, and then
 * AppMigration.runPendingTasks runs.
 */
package app.errors;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import app.util.AppMigration;
import app.util.DebugLog;

import org.json.JSONObject;

class UserConfigResponseListener
        implements JSONObjectRequestListener {
    final UserConfigCall userConfigCall;

    @Override
    public void onError(ANError anError) {
        ErrorResponseParser.logErrorResponse(anError, "getUserConfig");
    }

    @Override
    public void onResponse(JSONObject response) {
        DebugLog.logDebug("Networking", "getUserConfig success : " + response.toString());
        KeyValueEntry.handleUserConfigResponse(userConfigCall.context, response, userConfigCall.applyDefaults);
        // Runs only on success and only after the config reply has been handled.
        AppMigration.runPendingTasks(userConfigCall.context);
    }

    UserConfigResponseListener(UserConfigCall userConfigCall) {
        this.userConfigCall = userConfigCall;
    }
}
