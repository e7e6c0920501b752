/*
 * Handles the invite-friend suggestion reply. fetchInviteSuggestions runs on the common-thread
 * pool: when com.whatsapp is installed it saves each phone-contact and default suggestion, deletes
 * stored suggestions through the new id list, and posts refreshInviteSuggestion. It then reports
 * to the callback on the main thread. handleInviteSuggestionsResponse handles a failed request,
 * asking for a new access token on access_denied before passing the error on.
 */
package app.errors;

import de.greenrobot.event.EventBus;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.InviteConnectionSuggestion;

import app.dao.InviteConnectionRepository;
import app.task.ThreadManager;
import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores invite suggestions from a server reply through InviteConnectionRepository and reports
 * back through a DownloadListener callback.
 */
public class InviteFriendSuggestions {

    /**
     * error may be null. It is still passed to the callback unchanged.
     */
    public static void handleInviteSuggestionsResponse(ANError error, DownloadListener downloadCallback) {
        ErrorResponseParser.logErrorResponse(error, "getInviteFriendSuggestions");
        // A zero code skips the body check and goes straight to the callback.
        if (ConditionUtils.isNotNull(error) && error.getErrorCode() != 0) {
            try {
                JSONObject errorJson = new JSONObject(error.getErrorBody());
                // getString throws when error is absent. That JSONException is caught, so the
                // callback still runs.
                if (errorJson.getString("error") != null
                        && errorJson.getString("error").length() != 0
                        && ConditionUtils.isNotBlank(errorJson.getString("error"))
                        && ConditionUtils.isEqualIgnoreCase(errorJson.getString("error"), "access_denied")) {
                    MarathiKeyboardApi.generateAccessToken(BobbleApp.getInstance().getApplicationContext());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (downloadCallback != null) {
            downloadCallback.onError(error);
        }
    }

    public static void fetchInviteSuggestions(final JSONObject jsonObject, final DownloadListener callback) {
        ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(new Callable() {
            @Override
            public Object call() {
                try {
                    // If the reply is null or has neither key, nothing is saved and the callback
                    // is never called.
                    if (ConditionUtils.isNotNull(jsonObject) && (jsonObject.has("phoneContactInviteSuggestions") || (jsonObject.has("defaultInviteFriendSuggestions")))) {
                        try {
                            List<String> suggestionList = new ArrayList<>();
                            // Without WhatsApp nothing is saved, deleted or posted, but
                            // onDownloadComplete is still sent.
                            if (AppUtils.isPackageInstalled(BobbleApp.getInstance().getApplicationContext(), "com.whatsapp")) {
                                if (jsonObject.has("phoneContactInviteSuggestions")) {
                                    // The returned list replaces the empty one, so default
                                    // suggestion ids are appended after the phone-contact ones.
                                    suggestionList = parseInviteSuggestions(jsonObject
                                            .getJSONArray("phoneContactInviteSuggestions"), callback);
                                }
                                if (jsonObject.has("defaultInviteFriendSuggestions")) {
                                    suggestionList.addAll(parseInviteSuggestions(jsonObject
                                            .getJSONArray("defaultInviteFriendSuggestions"), callback));
                                }

                                // An empty id list skips the delete, so a reply whose arrays are
                                // empty keeps the stored suggestions.
                                if (ConditionUtils.isNotEmptyList(suggestionList)) {
                                    // Receives the ids of every suggestion just saved,
                                    // phone-contact ones first, and removes the stored others.
                                    InviteConnectionRepository.deleteSuggestions(suggestionList);
                                }

                                EventBus.getDefault().post("refreshInviteSuggestion");

                            }

                            // Callbacks are sent to the main thread because this code runs on the
                            // common-thread pool.
                            ThreadManager.getInstance().getProvider().forMainThreadTasks().execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onDownloadComplete();
                                    }
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                            ThreadManager.getInstance().getProvider().forMainThreadTasks().execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onError(new ANError(e));
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Catches failures outside the inner try, such as the key checks. Both paths
                    // report a new ANError that wraps the exception.
                    AppUtils2.logError("getInviteFriendSuggestions", e);
                    ThreadManager.getInstance().getProvider().forMainThreadTasks().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(new ANError(e));
                            }
                        }
                    });
                }
                return null;
            }
        });
    }

    /**
     * Each entry is saved as it is read, stamped with the current time, and the ids are returned
     * in array order. An exception stops the loop but keeps the entries already saved, and their
     * ids are still returned.
     */
    private static List<String> parseInviteSuggestions(JSONArray jsonArray, DownloadListener callback) {
        List<String> suggestionList = new ArrayList<>();
        try {
            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject suggestionJson = jsonArray.getJSONObject(index);
                InviteConnectionSuggestion inviteConnectionSuggestion = new InviteConnectionSuggestion();

                if (suggestionJson.has("inviteId")) {
                    inviteConnectionSuggestion.setInviteId(suggestionJson.getString("inviteId"));
                }
                if (suggestionJson.has("connectionName")) {
                    inviteConnectionSuggestion.setConnectionName(suggestionJson.getString("connectionName"));
                }
                if (suggestionJson.has("inviteSource")) {
                    String connectionType = suggestionJson.getString("inviteSource");
                    if (ConditionUtils.isNotBlank(connectionType)) {
                        // Source values are compared ignoring case, and any other value leaves the
                        // source unset. The stored number is the ordinal of PHONE or DEFAULT, so
                        // reordering that enum changes what stored values mean.
                        if (connectionType.equalsIgnoreCase("phone_contact")) {
                            inviteConnectionSuggestion.setInviteSource(Constants.ContactType2.PHONE.ordinal());
                        } else if (connectionType.equalsIgnoreCase("default")) {
                            inviteConnectionSuggestion.setInviteSource(Constants.ContactType2.DEFAULT.ordinal());
                        }
                    }
                }
                if (suggestionJson.has("imageURL")) {
                    inviteConnectionSuggestion.setImageUrl(suggestionJson.getString("imageURL"));
                }
                if (suggestionJson.has("inviteVia")) {
                    inviteConnectionSuggestion.setInviteVia(suggestionJson.getString("inviteVia"));
                }
                if (suggestionJson.has("additionalDetails")) {
                    inviteConnectionSuggestion.setAdditionalDetails(suggestionJson.getString("additionalDetails"));
                }
                if (suggestionJson.has("buttonText")) {
                    inviteConnectionSuggestion.setButtonText(suggestionJson.getString("buttonText"));
                }
                if (suggestionJson.has("titleText")) {
                    inviteConnectionSuggestion.setTitleText(suggestionJson.getString("titleText"));
                }
                // The id is recorded before the save, so if saving throws, the id is still
                // returned for the delete step.
                suggestionList.add(inviteConnectionSuggestion.getInviteId());
                inviteConnectionSuggestion.setTimestamp(System.currentTimeMillis());
                InviteConnectionRepository.saveSuggestion(inviteConnectionSuggestion);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return suggestionList;
    }
}
