/*
 * Turns layout models into analytics calls on SettingsAnalytics, AnalyticsEvents and
 * LayoutSwitchAnalytics. Each method fetches a session id from SessionUtils.ensureUniqueSessionId
 * at call time, so events share whatever id that returns. buildLayoutsJson flattens layout lists
 * into a Gson array for the settings events, while the onboarding event sends parallel id and type
 * lists instead.
 */
package app.layoutswitch

import analytics2.SessionUtils
import analytics4.SettingsAnalytics
import app.analytics.events.AnalyticsEvents
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel

object LayoutSwitchTracker {

    /**
     * Produces one object per layout, with its language id, layout id, type and language name,
     * keeping the list order; an empty list gives an empty array.
     */
    private fun buildLayoutsJson(layoutList: List<LayoutsModel>): JsonArray {
        val jsonArray = JsonArray()
        for (layout in layoutList) {
            val json = JsonObject()
            json.addProperty("language_id", layout.languageId)
            json.addProperty("layout_id", layout.id)
            json.addProperty("layout_type", layout.type)
            json.addProperty("language_name", layout.languageName)
            jsonArray.add(json)
        }
        return jsonArray
    }

    fun trackInviteShare(packageName: String) {
        // Both share texts are read from app prefs and cast to String, and the cast throws if a
        // stored value is null or not a String.
        with(BobbleApp.getInstance().prefs) {
            SettingsAnalytics().logInviteFriends(
                SettingsAnalytics.ScreenSource.top_bar_customization_kb.name,
                SessionUtils.ensureUniqueSessionId(),
                true,
                true,
                packageName,
                SettingsAnalytics.ShareCategory.text.name,
                defaultShareText().get() as String,
                customShareText().get() as String,
                "Marathi"
            )
        }
    }

    fun trackOnboardingLayoutsAdded(addedLayoutsModel: List<LayoutsModel>, isAllowed: Boolean) {
        // Filled in step, so index i of layoutIds and of layoutTypes both describe the same
        // layout.
        val layoutIds = ArrayList<Int>()
        val layoutTypes = ArrayList<String>()

        addedLayoutsModel.forEach {
            layoutIds.add(it.id.toInt())
            layoutTypes.add(it.type)
        }

        AnalyticsEvents().logKbLanguageLayoutClicked(
            SessionUtils.ensureUniqueSessionId(),
            listOf(27),
            layoutIds,
            layoutTypes,
            isAllowed,
            AnalyticsEvents.OnboardingSection.app_onboarding.name
        )
    }

    /**
     * Ids are stringified for the event, and the press type is always reported as single_tap.
     */
    fun trackLayoutSwitched(previousLayoutsModel: LayoutsModel, currentLayoutsModel: LayoutsModel) {
        val logger = LayoutSwitchAnalytics()
        logger.trackLanguageSwitched(
            SessionUtils.ensureUniqueSessionId(),
            previousLayoutsModel.id.toString(),
            previousLayoutsModel.type,
            previousLayoutsModel.languageCode,
            previousLayoutsModel.languageId.toString(),
            currentLayoutsModel.id.toString(),
            currentLayoutsModel.languageCode,
            currentLayoutsModel.languageId.toString(),
            currentLayoutsModel.type,
            LayoutSwitchAnalytics.LayoutPressType.single_tap.name
        )
    }

    /**
     * Always reported from the kb_home screen, with the layouts serialised by buildLayoutsJson.
     */
    fun trackKeyboardLayoutAdded(
        fromDownloadPage: Boolean,
        languageCode: String,
        addedLayoutsModel: List<LayoutsModel>,
        isAllowed: Boolean
    ) {
        SettingsAnalytics().logAddNewLanguageLayoutClicked(
            SettingsAnalytics.ScreenSource.kb_home.name,
            SessionUtils.ensureUniqueSessionId(),
            fromDownloadPage,
            languageCode,
            buildLayoutsJson(addedLayoutsModel),
            isAllowed
        )
    }

    /**
     * Called from the adapter's updateList each time the list is replaced.
     */
    fun trackLayoutsSaved(languageCode: String, layoutList: List<LayoutsModel>) {
        SettingsAnalytics().logAddNewLanguageViewed(
            SettingsAnalytics.ScreenSource.kb_home.name,
            SessionUtils.ensureUniqueSessionId(),
            languageCode,
            buildLayoutsJson(layoutList)
        )
    }
}
