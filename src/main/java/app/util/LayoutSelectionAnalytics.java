/*
 * Builds JSON payloads about the language and layout selection screens. Most methods send their
 * payload as one event through AnalyticsLogger.getInstance().logEventNow, passing a screen name,
 * the category "setting", an event name and the serialized JSON. Every method catches Exception
 * and prints the stack trace. A null list, an empty list or a null string therefore ends the
 * method there and never reaches the caller.
 */
package app.util;

import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import app.analytics.AnalyticsLogger;

public class LayoutSelectionAnalytics {

    public static void logAddOnLayoutSelectionClicked(List<LayoutsModel> layoutsModelList) {
        try {
            // This is the only method that returns early on a null or empty list. The others that
            // read list entries throw on such input and end in the catch.
            if (layoutsModelList == null || layoutsModelList.size() == 0) return;
            // Collects every layout id in list order. Arrays.toString renders them as one string
            // such as "[3, 7]", not as a JSON array.
            long[] layoutSelected = new long[layoutsModelList.size()];
            for (int i = 0; i < layoutsModelList.size(); i++) {
                layoutSelected[i] = layoutsModelList.get(i).getId();
            }
            JSONObject jsonObject = new JSONObject();
            // The first list entry is reported as the default layout and also supplies the
            // language id.
            jsonObject.put("default_layout", layoutsModelList.get(0).getId());
            jsonObject.put("layout_selected", Arrays.toString(layoutSelected));
            jsonObject.put("language", layoutsModelList.get(0).getLanguageId());
            AnalyticsLogger.getInstance().logEventNow("language_layout_selection", "setting", "add_on_layout_selection_clicked", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logBackOnLayoutSelectionClicked(List<LayoutsModel> layoutsModelList, List<Long> layoutAvailable) {
        try {
            long[] layoutSelected = new long[layoutsModelList.size()];
            for (int i = 0; i < layoutsModelList.size(); i++) {
                layoutSelected[i] = layoutsModelList.get(i).getId();
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("default_layout", layoutsModelList.get(0).getId());
            // layoutAvailable is put as the List object itself, unlike layout_selected, which is
            // formatted as a string first.
            jsonObject.put("layout_available", layoutAvailable);
            jsonObject.put("layout_selected", Arrays.toString(layoutSelected));
            jsonObject.put("language", layoutsModelList.get(0).getLanguageId());
            AnalyticsLogger.getInstance().logEventNow("language_layout_selection", "setting", "clicked_back_on_layout_selection", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logLanguageSettingLanded(String screenPrevious,boolean isFromHome) {
        try {
            String previousScreen;
            // Either substring maps to the selection screen, so "clicked_back_on_layout_selection"
            // gives "language_layout_selection"; any other text gives "other".
            if (screenPrevious.contains("clicked_confirm") || screenPrevious.contains("clicked_back")) previousScreen = "language_layout_selection";
            else previousScreen = "other";
            // Arriving from home overrides both outcomes above.
            if (isFromHome) previousScreen = "kb_home";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("screen_previous", previousScreen);
            AnalyticsLogger.getInstance().logEventNow("language_setting", "setting", "language_setting_landed", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logNewLanguageRequested(String requestedLanguage) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("language_requested", requestedLanguage);
            AnalyticsLogger.getInstance().logEventNow("language_layout_selection", "setting", "new_language_requested", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void buildLayoutSelectionPayload(List<LayoutsModel> layoutsModelList) {
        try {
            long[] layoutSelected = new long[layoutsModelList.size()];
            for (int i = 0; i < layoutsModelList.size(); i++) {
                layoutSelected[i] = layoutsModelList.get(i).getId();
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("default_layout", layoutsModelList.get(0).getId());
            jsonObject.put("layout_selected", Arrays.toString(layoutSelected));
            jsonObject.put("language", layoutsModelList.get(0).getLanguageId());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * eventSection becomes the logger's screen argument instead of a fixed name, and the ids are
     * put as the List itself.
     */
    public static void logAddButtonOnLanguageSelectionClicked(List<Long> layoutSelected, String eventSection) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("layout_selected", layoutSelected);
            AnalyticsLogger.getInstance().logEventNow(eventSection, "setting", "add_button_on_language_selection_clicked", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
