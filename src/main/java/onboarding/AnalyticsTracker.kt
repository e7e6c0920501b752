package onboarding

import app.analytics.AnalyticsLogger
import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel
import analytics2.SessionUtils
import org.json.JSONObject

/**
 * Onboarding analytics events.
 */
object AnalyticsTracker {

    /**
     * Tracks the layout ids listed on the onboarding layout screen.
     * @param layoutIds layouts whose ids are sent with the event.
     */
    fun trackLayoutIds(layoutIds: List<LayoutsModel?>) {
        // Null entries are skipped. The ids travel as one string in List.toString form, for
        // example "[10, 20]".
        val latList = ArrayList<Long>()
        for (layout in layoutIds) {
            layout?.let { latList.add(it.id) }
        }
        AnalyticsLogger.newBuilder()
            .withScreen("app_layout_selection_screen")
            .withAction("onboarding")
            .withName("kb_layout_landed")
            .putString("layout_ids", latList.toString())
            .send()
    }

    /**
     * Tracks user selecting a layout during onboarding layout selection.
     *
     * @param element selected layout.
     * @param position selected layout index.
     */
    fun trackLayoutSelected(element: LayoutsModel, position: Int) {
        val props = JSONObject()
        props.put("language_id", element.languageId)
        // Language id, layout id, row index and layout type are sent as separate typed params.
        AnalyticsLogger.newBuilder()
            .withScreen("app_layout_selection_screen")
            .withAction("onboarding")
            .withName("kb_layouts_selected")
            .putLong("language_id", element.languageId)
            .putLong("layout_id", element.id)
            .putInt("layout_index", position)
            .putString("layout_type", element.type)
            .send()
    }


    /**
     * Tracks a generic click action from the onboarding UI.
     *
     * @param action action id from screen.
     */
    fun trackActionClicked(action: String) {
        // Missing prefs or a missing stored value count as 0. The stored counter is only read
        // here, and the event carries it plus one, so a stored 2 sends 3.
        val prefs = BobbleApp.getInstance().getPrefs()
        val clickCounterField = prefs?.keyboardEnabledClickCounter()
        val clickCounter = (clickCounterField?.get() as Int?) ?: 0

        val props = JSONObject()
        props.put("session_id", SessionUtils.ensureSessionId())
        props.put("click_counter",  clickCounter + 1)
        // Session id and click count go out together as a single JSON string.
        AnalyticsLogger.getInstance().logEventToAllSinks("app_screen", action, "keyboard_enabled",props.toString(),false,false)
    }

    /**
     * Tracks retry selection on enable-keyboard step.
     */
    fun trackRetryClicked() {
        AnalyticsLogger.newBuilder()
            .withScreen("app_popup")
            .withName("popup_clicked")
            .withAction("popup")
            .putString("session_id", SessionUtils.ensureSessionId())
            .putString("popup_type", "keyboard_enable")
            .putString("popup", "keyboard_retry")
            .putString("popup_source", "bobble")
            .send()
    }

    /**
     * Tracks the keyboard retry popup being viewed and stores the increased view counter.
     */
    fun trackPopupViewed() {
        // The counter is incremented and stored before sending, so the first view sends 1. Without
        // prefs, 1 is sent every time and nothing is stored.
        val prefs = BobbleApp.getInstance().getPrefs()
        val counterField = prefs?.keyboardRetryPopupViewCount()
        val counter = ((counterField?.get() as Int?) ?: 0).plus(1)
        prefs?.keyboardRetryPopupViewCount()?.set(counter)
        AnalyticsLogger.newBuilder()
            .withScreen("app_popup")
            .withName("popup_viewed")
            .withAction("popup")
            .putString("session_id", SessionUtils.ensureSessionId())
            .putString("popup_type", "keyboard_enable")
            .putString("popup", "keyboard_retry")
            .putString("popup_source", "bobble")
            .putInt("counter", counter)
            .send()
    }


    /**
     * Tracks audio playback in onboarding.
     *
     * @param id onboarding audio identifier.
     * @param audioLength audio length, sent divided by 1000.
     * @param skipAudio value sent as the "action" flag.
     * @param eventAction category of the event.
     */
    fun trackAudioPlayed(
        id: String,
        audioLength: Int,
        skipAudio: Boolean,
        eventAction: String
    ) {
        AnalyticsLogger.newBuilder()
            .withScreen("app_screen")
            .withName("audio_played")
            .withAction(eventAction)
            .putString("audio_id", id)
            .putInt("audio_length", audioLength / 1000)
            .putString("audio_language_code", "mr")
            .putBoolean("action", skipAudio)
            .send()
    }
}
