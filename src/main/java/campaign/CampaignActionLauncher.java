/*
 * Carries out a campaign item's configured action when its icon is tapped: the item's category
 * holds a JSON array of actions, and handleCampaignActions runs at most one of them. Depending on
 * the action type it opens a URL in an external app or an in-app web view, opens the campaign web
 * view, toggles or launches a camera, opens the fonts or themes screens, or asks the keyboard to
 * show sticker suggestions. URLs first pass through fillPlaceholders, which inserts the keyword
 * IntentPrefs saved for the campaign and the stored advertising id. Each activity start carries
 * FLAG_ACTIVITY_NEW_TASK, which Android requires when the context is not an activity.
 */
package campaign;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.brirera.camera.KeyboardCameraActivity;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.activities.BobbleCameraActivity;
import com.quadarix.bobbleapp.activities.FontsActivity;
import com.quadarix.bobbleapp.activities.ThemeActivity;
import com.quadarix.bobbleapp.activities.WebViewActivity;
import com.quadarix.bobbleapp.campaign.CampaignWebview;
import com.quadarix.bobbleapp.database.ItemDetails;

import app.analytics.AnalyticsLogger;
import app.analytics5.CampaignEventLogger;
import app.prefs.AppSettings;
import app.prefs.IntentPrefs;
import app.util.ConditionUtils;
import app.util.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignActionLauncher {

    /**
     * Replaces every occurrence of each placeholder, and a keyword that ConditionUtils.isNull
     * rejects becomes empty. Example: "q=__KEYWORD__&aid=__ADVERTISING_ID__" with keyword "cake"
     * and a blank advertising id gives "q=cake", because with no id stored only the exact text
     * "&aid=__ADVERTISING_ID__" is dropped.
     */
    private static String fillPlaceholders(String url, String keyword) {
        if (url.contains("__KEYWORD__")) {
            keyword = ConditionUtils.isNull(keyword) ? "" : keyword;
            url = url.replace("__KEYWORD__", keyword);
        }
        if (url.contains("__ADVERTISING_ID__")) {
            String aid = BobbleApp.getInstance().getPrefs().advertisingId().get();
            if (ConditionUtils.isNotBlank(aid))
                url = url.replace("__ADVERTISING_ID__", aid);
            else
                url = url.replace("&aid=__ADVERTISING_ID__", "");
        }
        return url;
    }

    /**
     * Hands the filled URL to whichever app handles ACTION_VIEW for it, so the page opens outside
     * this app.
     */
    private static void openUrl(Context context, String url, String keyword) {
        String fullUrl = fillPlaceholders(url, keyword);
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(fullUrl));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * Three outcomes: with both keyboard camera preferences on, the camera is toggled inside the
     * keyboard and no activity starts; with only keyboardCameraEnabled on, KeyboardCameraActivity
     * opens with extras saying which media types the current editor app accepts for direct share;
     * otherwise the other camera activity opens.
     */
    private static void openCamera(Context context) {
        AppSettings appSettings = BobbleApp.getInstance().getPrefs();
        String packageName = KeyboardSwitcher.getInstance().getCurrentPackageName();
        Intent intent;
        if (appSettings.keyboardCameraEnabled().get()) {
            if (appSettings.inKeyboardCameraEnabled().get()) {
                KeyboardSwitcher.getInstance().toggleCamera();
                return;
            }
            intent = new Intent(context, KeyboardCameraActivity.class);
            // Photo sharing counts as supported if either JPEG or PNG is accepted.
            boolean isJpegDirectShareSupported = KeyboardSwitcher.getInstance().isFormatDirectShareSupported(Constants.jpegMimeType)
                    || KeyboardSwitcher.getInstance().isFormatDirectShareSupported(Constants.pngMimeType);
            boolean isGifDirectShareSupported = KeyboardSwitcher.getInstance().isFormatDirectShareSupported(Constants.gifMimeType);
            boolean isVideoDirectShareSupported = KeyboardSwitcher.getInstance().isFormatDirectShareSupported(Constants.videoMimeType);
            intent.putExtra("is_photo_direct_share_supported_key", isJpegDirectShareSupported);
            intent.putExtra("is_video_direct_share_supported_key", isVideoDirectShareSupported);
            intent.putExtra("is_gif_direct_share_supported_key", isGifDirectShareSupported);
            intent.putExtra("app_package_name_key", packageName);
        } else {
            intent = new Intent(context, BobbleCameraActivity.class);
        }
        // The existing task is cleared for every host package except the single one named here.
        if (!packageName.equals("marathi.keyboard.marathi.stickers.app"))
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Passes the keyboard's current editor field id along, with campaign_source fixed to "intent";
     * CLEAR_TASK empties the target task before the activity starts.
     */
    private static void openCampaignWebview(Context context, String url, String campaignId) {
        Intent i = new Intent(context, CampaignWebview.class);
        i.putExtra("web_url", url);
        i.putExtra("campaign_id", campaignId);
        i.putExtra("campaign_source", "intent");
        i.putExtra("editor_field_id", KeyboardSwitcher.getInstance().getBrireRa().getEditorFieldId());
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(i);
    }

    /**
     * setFlags replaces any earlier flags; CLEAR_TASK is included only while no migration is
     * pending, so during a migration the existing task is kept.
     */
    private static void openFonts(Context context) {
        Intent i = new Intent(context, FontsActivity.class);
        if (!BobbleApp.getInstance().getMigrationPending())
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        else
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * The keyword is the campaign text IntentPrefs holds for this id; a missing value becomes an
     * empty string before the keyboard loads suggestions.
     */
    private static void openStickerSuggestions(long campaignId) {
        IntentPrefs intentPrefs = IntentPrefs.getInstance();
        String keyword = intentPrefs.getCampaignText(campaignId);
        keyword = ConditionUtils.isNull(keyword) ? "" : keyword;
        KeyboardSwitcher.getInstance().loadAndOpenStickerSuggestions(keyword);
    }

    /**
     * Same flag rule as openFonts: the task is cleared only when no migration is pending.
     */
    private static void openThemes(Context context) {
        Intent i = new Intent(context, ThemeActivity.class);
        if (!BobbleApp.getInstance().getMigrationPending())
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        else
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * Unlike openUrl, the filled URL stays in the app, passed to WebViewActivity as the web_url
     * extra.
     */
    private static void openWebView(Context context, String url, String keyword) {
        String fullUrl = fillPlaceholders(url, keyword);
        Intent i = new Intent(context, WebViewActivity.class);
        i.putExtra("web_url", fullUrl);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(i);
    }

    /**
     * Reads the actions JSON array from the item's category, where CampaignParser stores it; a
     * blank category does nothing. Any exception, from malformed JSON to a failed activity start,
     * is printed and swallowed, so the caller never sees an error.
     */
    public static void handleCampaignActions(Context context, ItemDetails item) {
        String actions = item.getCategory();
        if (ConditionUtils.isBlank(actions))
            return;
        try {

            // This logging runs before parsing and matches on raw text, so it fires even when the
            // JSON later fails to parse or the typed action is a different one.
            if (item.getId() == 31
                    || actions.contains("shareable-webview")
                    || actions.contains("suggestion-drawer"))
                CampaignEventLogger.logIntentActionTapped(item.getId(), item.getCategory());

            JSONArray jsonArray = new JSONArray(actions);
            String actionType = "";
            // only the first action that has a type is handled
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Entries without a type are skipped; the first typed entry ends the method, since
                // every branch of the switch below returns.
                if (jsonObject.has("type")) {
                    actionType = jsonObject.getString("type");

                    JSONObject eventJson = new JSONObject();
                    String eventPayload = "";


                    // If building the payload fails, the event is still logged with an empty
                    // payload.
                    try {
                        eventPayload = eventJson.put("campaignId", String.valueOf(item.getId()))
                                .put("actionType", actionType).toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    AnalyticsLogger.getInstance().logEvent("keyboard view", "Bobble Intent icon tapped",
                            "bobble_intent_icon_tapped", eventPayload,
                            System.currentTimeMillis(), Constants.StepCount.THREE);

                    switch (actionType) {
                        // A missing or blank url makes the action do nothing; it does not move on
                        // to later entries in the array.
                        case "webview-fullscreen":
                            if (jsonObject.has("url")) {
                                String url = jsonObject.getString("url");
                                String keyword = IntentPrefs.getInstance().getCampaignKeyword(item.getId());
                                if (ConditionUtils.isNotBlank(url)) {
                                    openWebView(context, url, keyword);
                                    return;
                                }
                            }
                            return;
                        case "browser":
                            if (jsonObject.has("url")) {
                                String url = jsonObject.getString("url");
                                String keyword = IntentPrefs.getInstance().getCampaignKeyword(item.getId());
                                if (ConditionUtils.isNotBlank(url)) {
                                    openUrl(context, url, keyword);
                                    return;
                                }
                            }
                            return;
                        case "shareable-webview":
                            if (jsonObject.has("url")) {
                                String url = jsonObject.getString("url");
                                String campaignId = String.valueOf(item.getId());
                                if (ConditionUtils.isNotBlank(url) && ConditionUtils.isNotBlank(campaignId)) {
                                    openCampaignWebview(context, url, campaignId);
                                    return;
                                }
                            }
                            return;
                        // feed and unknown types do nothing beyond the analytics event already
                        // logged.
                        case "feed":
                            return;
                        case "suggestion-drawer":
                            openStickerSuggestions(item.getId());
                            return;
                        case "camera":
                            openCamera(context);
                            return;
                        case "fonts":
                            openFonts(context);
                            return;
                        case "themes":
                            openThemes(context);
                            return;
                        default:
                            return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
