/*
 * Runs on a background thread after an animation-pack request succeeds. It first rewrites each
 * wigsV2 entry's wigInfo as a string. It then maps the reply onto BobbleAnimationPackData with the
 * app's Gson and passes that data to AnimationPackDownloader, along with the pack details held by
 * the AnimationPackResponseListener that created the task. If the listener's language differs from
 * the stored content language and the first animation has translated text, the stored language is
 * switched and the switch may be logged once. Any exception is printed and the task returns null.
 */
package app.errors;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.api.BobbleAnimationPackData;

import app.analytics.AnalyticsLogger;
import app.util.Constants;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Submitted by AnimationPackResponseListener.onResponse. It reads every pack detail through the
 * listener reference it keeps, not from fields of its own.
 */
class AnimationPackParseTask
        implements Callable {
    final AnimationPackResponseListener responseListener;
    final JSONObject json;

    @Override
    public Object call() {
        try {
            // wigInfo objects are stored as strings before parsing the pack data
            if (json.has("wigsV2")) {
                JSONArray wigs = json.getJSONArray("wigsV2");
                for (int i = 0; i < wigs.length(); i++) {
                    JSONObject wig = (JSONObject) wigs.get(i);
                    if (wig.has("wigInfo")) {
                        // toString turns the nested object {"a":1} into the string "{\"a\":1}".
                        // Entries without wigInfo are left as they are.
                        wig.put("wigInfo", wig.get("wigInfo").toString());
                    }
                    wigs.put(i, wig);
                }
            }
            // Gson reads the rewritten JSON text, so it receives wigInfo in its string form.
            BobbleAnimationPackData bobbleAnimationPackData = BobbleApp.getInstance().getGson().fromJson(json.toString(), BobbleAnimationPackData.class);
            // The download is requested before the language check, so an exception thrown later in
            // that check, caught below, does not stop it.
            AnimationPackDownloader
                    .getInstance().requestAnimationPackDownload(
                            responseListener.packId,
                            responseListener.lastUpdated,
                            responseListener.packPriority,
                            bobbleAnimationPackData, responseListener.previewImage,
                            responseListener.priority,
                            responseListener.callback);
            if (!responseListener.settings.contentLanguage().get().equals(responseListener.language)) {
                // The parsed data is serialized back to JSON so the first animation's fields can
                // be checked by the names Gson writes.
                JSONObject packJson = new JSONObject(BobbleApp.getInstance().getGson().toJson(bobbleAnimationPackData));
                if (packJson.has("bobbleAnimations")) {
                    JSONArray animations = packJson.getJSONArray("bobbleAnimations");
                    if (animations.length() > 0) {
                        // Only the first animation decides the switch. An empty array, or a first
                        // entry without bobbleAnimationTranslatedOTFText, leaves the language
                        // unchanged.
                        JSONObject firstAnimation = (JSONObject) animations.get(0);
                        if (firstAnimation != null && firstAnimation.has("bobbleAnimationTranslatedOTFText")) {
                            responseListener.settings.contentLanguage().set(responseListener.language);
                            // With no heads before the call, the switch is logged once.
                            // contentLanguageSwitchLogged stays true afterwards, so later switches are not logged.
                            if (responseListener.totalHeadsBeforeApi == 0) {
                                if (!responseListener.settings.contentLanguageSwitchLogged().get().booleanValue()) {
                                    responseListener.settings.contentLanguageSwitchLogged().set(Boolean.TRUE);
                                    AnalyticsLogger.getInstance().logEvent("language", "Content language switched to device language", "content_language_switched_to_device_language",
                                            "",
                                            System.currentTimeMillis() / 1000,
                                            Constants.StepCount.THREE);
                                }
                            }
                        }
                        if (firstAnimation != null
                                && firstAnimation.has("otfTextTranslations"))
                            firstAnimation.getString("otfTextTranslations");
                    }
                }
            }
        } catch (Exception e) {
            // Parsing or download-request failures are only printed here. The listener's callback
            // gets no error from this task.
            e.printStackTrace();
        }
        return null;
    }

    AnimationPackParseTask(AnimationPackResponseListener responseListener, JSONObject json) {
        this.responseListener = responseListener;
        this.json = json;
    }
}
