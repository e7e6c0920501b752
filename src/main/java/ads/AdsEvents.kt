package ads

import com.quadarix.bobblesdk.core.interfaces.logger.EventBuilder

/** The smart suggestions' own events that are not tied to one suggestion. */
object AdsEvents {
    val tracker = Tracker()

    class Tracker {
        fun logEvent(eventName: String) {
            EventBuilder()
                .withEventName(eventName)
                .withEventAction("feature")
                .withScreenName("kb_smart_suggestions")
                .withSessionId(true)
                .log()
        }
    }
}
