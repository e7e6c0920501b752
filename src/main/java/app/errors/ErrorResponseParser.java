/*
 * Each public handler reads an ANError. A nonzero error code is treated as a server reply whose
 * body is parsed as JSON, and a follow-up is chosen by its errorCode or error field. A zero code
 * is treated as no server reply and takes a generic failure path. handleCommonErrorResponse serves
 * many calls and uses the api name it is given to pick an EventBus string or PendingEvent. It
 * falls back to handleExceptionError when the body cannot be parsed. The verification handlers
 * post one string per known code and build strings such as
 * errorFromCodeVerification:serverError:503 for the rest, while logErrorResponse only writes debug
 * logs.
 */
package app.errors;

import de.greenrobot.event.EventBus;

import com.androidnetworking.error.ANError;

import android.content.Context;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.Preferences;

import analytics2.PendingEvent;
import app.analytics.AnalyticsLogger;
import app.dao.PreferencesRepository;
import app.prefs.AppSettings;
import org.json.JSONObject;
import app.util.Constants;
import app.util.DebugLog;

/**
 * Maps error responses from server calls to follow-up actions: registering again, regenerating the
 * access token, turning cloud sync off, or strings posted on the EventBus. Each method that checks
 * for a null error does nothing when given one.
 */
public class ErrorResponseParser {

    /**
     * apiMethode is matched both by exact name, ignoring case, and by substring, and it must not
     * be null. A name such as makeTemplatesApiCall_auto_call selects the template branch with the
     * auto_call source.
     */
    public static void handleCommonErrorResponse(ANError anError, String apiMethode, Context context) {
        logErrorResponse(anError, apiMethode);
        if (anError != null) {
            // Zero is handled as a failure with no server reply: errorDetail is logged instead of
            // a body.
            if (anError.getErrorCode() != 0) {
                DebugLog.logDebug("ErrorResponseParseUtil", "handleCommonErrorResponse errorResponseFromServer " + apiMethode + " : " + anError.getErrorBody());
                try {
                    AppSettings appSettings = BobbleApp.getInstance().getPrefs();
                    // A body that is not JSON throws here and reaches the outer catch, which calls
                    // handleExceptionError.
                    JSONObject errorJson = new JSONObject(anError.getErrorBody());
                    String errorCode = null;
                    try {
                        // A missing errorCode is tolerated. The value stays null, so only the
                        // error-string check can match.
                        errorCode = errorJson.getString("errorCode");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String errorString = null;
                    try {
                        if (errorJson.has("error") && errorJson.getString("error") != null && errorJson.getString("error").length() != 0) {
                            errorString = errorJson.getString("error");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Registration comes first and returns before any other check, so no other
                    // follow-up runs for this code.
                    if (errorCode != null && errorCode.equals("deviceIsNotRegistered")) {
                        MarathiKeyboardApi.registerUser(context, false, null, false, true);
                        return;
                    }

                    // There is no return here, so an access_denied reply also goes through the
                    // errorCode checks below.
                    if (errorString != null && errorString.equals("access_denied")) {
                        MarathiKeyboardApi.generateAccessToken(context);
                    }
                    // Cloud sync is turned off in both the stored preference and AppSettings, and
                    // both tokens are blanked, before returning.
                    if (errorCode != null && errorCode.equals("notAuthorized")) {
                        Preferences preferences = PreferencesRepository.getPreference(context, "enable_cloud_sync");
                        preferences.setValue("false");
                        PreferencesRepository.savePreference(preferences);
                        appSettings.cloudSyncEnabled().set(Boolean.FALSE);
                        appSettings.accessToken().set("");
                        appSettings.refreshToken().set("");
                        return;

                    }
                    // Same reset as notAuthorized, and it also returns before any api-specific
                    // post.
                    if (errorCode != null && errorCode.equals("userNotVerified")) {
                        Preferences preferences = PreferencesRepository.getPreference(context, "enable_cloud_sync");
                        preferences.setValue("false");
                        PreferencesRepository.savePreference(preferences);
                        appSettings.cloudSyncEnabled().set(Boolean.FALSE);
                        appSettings.accessToken().set("");
                        appSettings.refreshToken().set("");
                        return;

                    }
                    // The not-found codes count only for their own api names. The same code from
                    // another call posts nothing.
                    if (apiMethode.equalsIgnoreCase("getNewStickerPacks") && errorCode != null && errorCode.equalsIgnoreCase("stickerCategoriesNotFound")) {
                        EventBus.getDefault().post("noMoreCategories");
                    }
                    if (apiMethode.equalsIgnoreCase("getBobbleAnimationPacks") && errorCode != null && errorCode.equalsIgnoreCase("bobbleAnimationPacksNotFound")) {
                        EventBus.getDefault().post("noMoreGifPacks");
                    }
                    // Posted for every server error of this call, whatever its errorCode.
                    if (apiMethode.equalsIgnoreCase("makeSingleStickerCategoryApiCall")) {
                        EventBus.getDefault().post("makeSingleStickerCategoryApiCallError");
                    }
                    if (apiMethode.contains("makeTemplatesApiCall")) {
                        DebugLog.logDebug("ErrorResponseParseUtil", "makeTemplatesApiCall manageError");
                        if (errorCode != null && errorCode.equalsIgnoreCase("templatesNotFound")) {
                            // The second flag is true only for templatesNotFound. The third value
                            // is auto_call when the api name contains it, otherwise manual_call.
                            EventBus.getDefault().post(new PendingEvent(
                                    false,
                                    true,
                                    (apiMethode.contains("auto_call")) ? "auto_call" : "manual_call",
                                    null,
                                    0
                            ));
                        } else {
                            EventBus.getDefault().post(new PendingEvent(
                                    false,
                                    false,
                                    (apiMethode.contains("auto_call")) ? "auto_call" : "manual_call",
                                    null,
                                    0
                            ));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unparseable bodies take the same path as failures with no server reply.
                    handleExceptionError(apiMethode);
                }
            } else {
                DebugLog.logDebug("ErrorResponseParseUtil", "handleVerifyCodeErrorResponse errorResponseOther " + apiMethode + " : " + anError.getErrorDetail());
                handleExceptionError(apiMethode);
            }
        }
    }

    /**
     * Only template calls and getNewStickerPacks get a notice here. Other api names post nothing.
     */
    private static void handleExceptionError(String apiMethode) {
        DebugLog.logDebug("ErrorResponseParseUtil", "handleExceptionError");
        if (apiMethode.contains("makeTemplatesApiCall")) {
            EventBus.getDefault().post(new PendingEvent(
                    false,
                    false,
                    (apiMethode.contains("auto_call")) ? "auto_call" : "manual_call",
                    null,
                    0));
        } else if (apiMethode.equalsIgnoreCase("getNewStickerPacks")) {
            EventBus.getDefault().post("getNewStickerPacksNetworkError");
        }
    }

    /**
     * Here a missing errorCode throws and ends in the catch, which looks at the numeric error
     * code: 503 starts with 5 and posts errorFromGenerateVerification:serverError:503, and any
     * other code posts plain errorFromGenerateVerification.
     */
    public static void handleGenerateCodeErrorResponse(Context context, ANError anError, AppSettings appSettings) {
        if (anError != null) {
            if (anError.getErrorCode() != 0) {
                DebugLog.logDebug("ErrorResponseParseUtil", "handleGenerateCodeErrorResponse errorResponseFromServer :" + anError.getErrorBody());
                try {
                    JSONObject errorJson = new JSONObject(anError.getErrorBody());
                    String errorCode = errorJson.getString("errorCode");
                    if (errorCode.equals("invalidPhoneNumber")) {
                        EventBus.getDefault().post("invalidPhoneNumber");
                    } else if (errorCode.equals("phoneNumberAlreadyInUse")) {
                        EventBus.getDefault().post("phoneNumberAlreadyInUse");
                    } else if (errorCode.equals("messageSendingFailed")) {
                        EventBus.getDefault().post("messageSendingFailed");
                    } else if (errorCode.equals("invalidCountryCode")) {
                        EventBus.getDefault().post("invalidCountryCode");
                    } else if (errorCode.equals("limitReached")) {
                        // waitTime is taken as seconds: 30 blocks verification until now plus
                        // 30000 ms. A missing waitTime throws before limitReached is posted.
                        long waitTimeLong = errorJson.getLong("waitTime");
                        appSettings.verificationBlockedUntil().set(System.currentTimeMillis() + (waitTimeLong * 1000));
                        EventBus.getDefault().post("limitReached");
                    } else if (errorCode.equals("deviceIsNotRegistered")) {
                        MarathiKeyboardApi.registerUser(context, false, null, false, true);
                        EventBus.getDefault().post("deviceIsNotRegistered");
                    } else {
                        // Unknown codes are passed on by name after the colon.
                        EventBus.getDefault().post("errorFromGenerateVerification:" + errorCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (String.valueOf(anError.getErrorCode()).startsWith("5")) {
                        EventBus.getDefault().post("errorFromGenerateVerification:serverError:" + String.valueOf(anError.getErrorCode()));
                    } else {
                        EventBus.getDefault().post("errorFromGenerateVerification");
                    }
                }

            } else {
                DebugLog.logDebug("ErrorResponseParseUtil", "handleGenerateCodeErrorResponse errorResponseOther :" + anError.getErrorDetail());
                // This branch only runs when the code is zero, so it always posts
                // errorFromGenerateVerification:unknownError:0.
                EventBus.getDefault().post("errorFromGenerateVerification:unknownError:" + String.valueOf(anError.getErrorCode()));
            }
        }
    }

    /**
     * There is no null check. The error fields are read inside the try, so a failure there is only
     * printed, and errorFromTrueCallerVerification is posted either way.
     */
    public static void handleTrueCallerErrorResponse(ANError anError) {
        JSONObject errorJson = new JSONObject();
        try {
            errorJson.put("status", "error");
            errorJson.put("errorCode", anError.getErrorCode());
            errorJson.put("errorBody", anError.getErrorBody());
            // The event's detail is one JSON string holding status error, the numeric code and the
            // raw body.
            AnalyticsLogger.getInstance().logEvent("Bobble login screen", "Truecaller Login",
                    "truecaller_login_response", errorJson.toString(),
                    System.currentTimeMillis() / 1000,
                    Constants.StepCount.THREE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post("errorFromTrueCallerVerification");
    }

    /**
     * Works like handleGenerateCodeErrorResponse, but invalidPhoneNumber and invalidCountryCode
     * both post errorFromCodeVerification. Its catch adds unknownError: for codes that do not
     * start with 5.
     */
    public static void handleVerifyCodeErrorResponse(Context context, ANError anError, AppSettings appSettings) {
        if (anError != null) {
            if (anError.getErrorCode() != 0) {
                DebugLog.logDebug("ErrorResponseParseUtil", "handleVerifyCodeErrorResponse errorResponseFromServer :" + anError.getErrorBody());
                try {
                    JSONObject errorJson = new JSONObject(anError.getErrorBody());
                    String errorCode = errorJson.getString("errorCode");
                    if (errorCode.equals("invalidPhoneNumber")) {
                        EventBus.getDefault().post("errorFromCodeVerification");
                    } else if (errorCode.equals("invalidVerificationCode")) {
                        EventBus.getDefault().post("invalidVerificationCode");
                    } else if (errorCode.equals("regenerateVerificationCode")) {
                        EventBus.getDefault().post("regenerateVerificationCode");
                    } else if (errorCode.equals("invalidCountryCode")) {
                        EventBus.getDefault().post("errorFromCodeVerification");
                    } else if (errorCode.equals("deviceIsNotRegistered")) {
                        MarathiKeyboardApi.registerUser(context, false, null, false, true);
                        EventBus.getDefault().post("deviceIsNotRegistered");
                    } else {
                        EventBus.getDefault().post("errorFromCodeVerification:" + errorCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (String.valueOf(anError.getErrorCode()).startsWith("5")) {
                        EventBus.getDefault().post("errorFromCodeVerification:serverError:" + String.valueOf(anError.getErrorCode()));
                    } else {
                        EventBus.getDefault().post("errorFromCodeVerification:unknownError:" + String.valueOf(anError.getErrorCode()));
                    }
                }
            } else {
                DebugLog.logDebug("ErrorResponseParseUtil", "handleVerifyCodeErrorResponse errorResponseOther :" + anError.getErrorDetail());
                // Reached only with code zero, so the posted string ends in unknownError:0.
                EventBus.getDefault().post("errorFromCodeVerification:unknownError:" + String.valueOf(anError.getErrorCode()));
            }
        }
    }

    /**
     * Any exception from reading the error is swallowed, so logging cannot break the caller's own
     * handling.
     */
    public static void logErrorResponse(ANError anError, String apiMethode) {
        if (anError != null) {
            try {
                if (anError.getErrorCode() != 0) {
                    DebugLog.logDebug("ErrorResponseParseUtil", apiMethode + " onError errorCode : " + anError.getErrorCode());
                    DebugLog.logDebug("ErrorResponseParseUtil", apiMethode + " onError errorBody : " + anError.getErrorBody());
                    DebugLog.logDebug("ErrorResponseParseUtil", apiMethode + " onError errorDetail : " + anError.getErrorDetail());
                } else {
                    DebugLog.logDebug("ErrorResponseParseUtil", apiMethode + " onError errorDetail : " + anError.getErrorDetail());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
