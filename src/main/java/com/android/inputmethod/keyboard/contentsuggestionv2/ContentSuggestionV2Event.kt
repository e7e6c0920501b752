package com.android.inputmethod.keyboard.contentsuggestionv2

import app.analytics.AnalyticsLogger
import org.json.JSONObject

/**
 * Analytics events of the content suggestion icon and bubble.
 */
object ContentSuggestionV2Event {

    @JvmOverloads
    fun onContentSuggestionIconDisplayed(source: String = "bubble") {
        AnalyticsLogger.getInstance().logEventNow("kb_home", "", "content_suggestion_icon_displayed",
            JSONObject().put("source", source).toString())
    }

    fun onContentSuggestionDismiss() {
        AnalyticsLogger.getInstance().logEventNow("kb_home", "", "content_suggestion_bubble_dismissed", JSONObject().toString())
    }
}
