/*
 * Reports user actions and displays from the keyboard's cricket score bar as analytics events.
 * Each method builds a fresh JSONObject, mostly from the Match fields (both team ids, season name,
 * match id, status code), plus the current package name from KeyboardSwitcher and the session id
 * from BrireRa. It then hands the serialized JSON to AnalyticsLogger.logEvent under the "kb_home"
 * screen and "Cricket score bar" category, stamped with the current time. The methods keep no
 * state of their own, so they can be called in any order. Fourteen of the sixteen swallow every
 * Exception, so a logging failure never reaches the UI caller.
 */
package com.android.inputmethod.keyboard.cricketScore

import app.analytics.AnalyticsLogger
import com.android.inputmethod.keyboard.KeyboardSwitcher
import com.quadarix.bobbleapp.model.CricketMatch.Match
import com.quadarix.bobbleapp.services.BrireRa
import app.util.Constants
import org.json.JSONException
import org.json.JSONObject

/**
 * As a Kotlin object there is one shared instance, and every call reads the KeyboardSwitcher and
 * BrireRa singletons at call time rather than caching them.
 */
object CricketEventListener {

    /**
     * Sent when the user picks a hide option. The completely flag becomes the "preference" field:
     * true gives "completely" and false gives "current_match".
     */
    fun logHideUiOptionsClicked(currentMatch: Match, completely: Boolean) {
        try {
            val eventData = JSONObject()
            eventData.put("team1", currentMatch.teamOne.id)
            eventData.put("team2", currentMatch.teamTwo.id)
            eventData.put("tournament", currentMatch.seasonName)
            eventData.put("preference", if (completely) "completely" else "current_match")
            eventData.put("match_id", currentMatch.id)
            eventData.put("package_name", KeyboardSwitcher.getInstance().getPackageName())
            eventData.put("match_status_code", currentMatch.matchStatusCode)
            eventData.put("session_id", BrireRa.sessionId)

            // Compares against "completed" ignoring case, so "Completed" or "COMPLETED" yields
            // "match_result", and any other status, such as "live", yields "live_score". Kotlin's
            // String?.equals extension returns false for a null status, so null also falls to
            // "live_score".
            val scoreType = if (currentMatch.matchStatusCode.equals("completed", ignoreCase = true)) "match_result" else "live_score"
            eventData.put("score_type", scoreType)

            // The last two arguments are the wall-clock time in milliseconds and
            // Constants.StepCount.THREE. The empty catch below drops any Exception, including one
            // from a missing singleton or a null match field.
            AnalyticsLogger.getInstance().logEvent("kb_home", "Cricket score bar", "cricket_score_bar_hide_clicked", eventData.toString(), System.currentTimeMillis(), Constants.StepCount.THREE)
        } catch (e: Exception) {
        }
    }

    /**
     * Fires when the hide options appear. The payload matches logHideUiOptionsClicked without the
     * "preference" field, and score_type is derived the same way from the status code.
     */
    fun logHideUiShown(currentMatch: Match) {
        try {
            val eventData = JSONObject()
            eventData.put("team1", currentMatch.teamOne.id)
            eventData.put("team2", currentMatch.teamTwo.id)
            eventData.put("tournament", currentMatch.seasonName)
            eventData.put("match_id", currentMatch.id)
            eventData.put("package_name", KeyboardSwitcher.getInstance().getPackageName())
            eventData.put("match_status_code", currentMatch.matchStatusCode)
            eventData.put("session_id", BrireRa.sessionId)

            val scoreType = if (currentMatch.matchStatusCode.equals("completed", ignoreCase = true)) "match_result" else "live_score"
            eventData.put("score_type", scoreType)

            AnalyticsLogger.getInstance().logEvent("kb_home", "Cricket score bar", "cricket_score_bar_hide_option_displayed", eventData.toString(), System.currentTimeMillis(), Constants.StepCount.THREE)
        } catch (e: Exception) {
        }
    }

    /**
     * Logs a switch between matches. Team ids, tournament, match id and status code are nested
     * under "previous" and "current" objects so both matches can be compared in one event. Package
     * name and session id appear only once, at the top level, and no score_type is sent.
     */
    fun logMatchChangeEvent(previous: Match, current: Match) {
        try {
            val prevJSON = JSONObject()
            prevJSON.put("team1", previous.teamOne.id)
            prevJSON.put("team2", previous.teamTwo.id)
            prevJSON.put("tournament", previous.seasonName)
            prevJSON.put("match_id", previous.id)
            prevJSON.put("match_status_code", previous.matchStatusCode)

            val changedJSON = JSONObject()
            changedJSON.put("team1", current.teamOne.id)
            changedJSON.put("team2", current.teamTwo.id)
            changedJSON.put("tournament", current.seasonName)
            changedJSON.put("match_id", current.id)
            changedJSON.put("match_status_code", current.matchStatusCode)

            // Each nested object is put as a JSONObject, not a string, so eventJson.toString()
            // serializes them as nested JSON rather than escaped text.
            val eventJson = JSONObject()
            eventJson.put("previous", prevJSON)
            eventJson.put("current", changedJSON)
            eventJson.put("package_name", KeyboardSwitcher.getInstance().getPackageName())
            eventJson.put("session_id", BrireRa.sessionId)

            AnalyticsLogger.getInstance().logEvent("kb_home", "Cricket score bar", "cricket_score_bar_switch_match_clicked", eventJson.toString(), System.currentTimeMillis(), Constants.StepCount.THREE)

        } catch (e: Exception) {
        }
    }

    /**
     * Same field set and score_type rule as the hide events. Only the key order differs, which
     * does not change the JSON meaning.
     */
    fun logRemoveButtonClicked(currentMatch: Match) {
        try {
            val eventData = JSONObject()
            eventData.put("team1", currentMatch.teamOne.id)
            eventData.put("team2", currentMatch.teamTwo.id)
            eventData.put("match_id", currentMatch.id)
            eventData.put("package_name", KeyboardSwitcher.getInstance().getPackageName())
            eventData.put("match_status_code", currentMatch.matchStatusCode)
            eventData.put("session_id", BrireRa.sessionId)
            eventData.put("tournament", currentMatch.seasonName)

            val scoreType = if (currentMatch.matchStatusCode.equals("completed", ignoreCase = true)) "match_result" else "live_score"
            eventData.put("score_type", scoreType)

            AnalyticsLogger.getInstance().logEvent("kb_home", "Cricket score bar", "cricket_score_bar_remove_clicked", eventData.toString(), System.currentTimeMillis(), Constants.StepCount.THREE)
        } catch (e: Exception) {
        }
    }

    /**
     * Unlike the other match events, this one catches only JSONException. A RuntimeException from
     * a null match field, KeyboardSwitcher or AnalyticsLogger propagates to the caller, and no
     * score_type is included.
     */
    fun logScoreBarShownEvent(match: Match) {
        // Declared outside the try block but assigned and used only inside it, so it is never read
        // after a failure.
        val jsonObject: JSONObject
        try {
            jsonObject = JSONObject()
            jsonObject.put("team1", match.teamOne.id)
            jsonObject.put("team2", match.teamTwo.id)
            jsonObject.put("tournament", match.seasonName)
            jsonObject.put("match_id", match.id)
            jsonObject.put("package_name", KeyboardSwitcher.getInstance().getPackageName())
            jsonObject.put("match_status_code", match.matchStatusCode)
            jsonObject.put("session_id", BrireRa.sessionId)
            AnalyticsLogger.getInstance().logEvent("kb_home", "Cricket score bar", "cricket_score_bar_displayed", jsonObject.toString(), System.currentTimeMillis(), Constants.StepCount.THREE)
        } catch (e: JSONException) {
            // The only handler that prints the stack trace; it runs just for JSONException, which
            // put can throw, for example on a null key.
            e.printStackTrace()
        }
    }

    /**
     * Logged as "cricket_score_bar_left_slider_used" with the standard match payload and no
     * score_type.
     */
    fun logUserOpenOptions(currentMatch: Match) {
        try {
            val eventData = JSONObject()
            eventData.put("team1", currentMatch.teamOne.id)
            eventData.put("team2", currentMatch.teamTwo.id)
            eventData.put("tournament", currentMatch.seasonName)
            eventData.put("match_id", currentMatch.id)
            eventData.put("package_name", KeyboardSwitcher.getInstance().getPackageName())
            eventData.put("match_status_code", currentMatch.matchStatusCode)
            eventData.put("session_id", BrireRa.sessionId)
            AnalyticsLogger.getInstance().logEvent("kb_home", "Cricket score bar", "cricket_score_bar_left_slider_used", eventData.toString(), System.currentTimeMillis(), Constants.StepCount.THREE)
        } catch (e: Exception) {
        }
    }

    /**
     * Reports a tap on a brand sticker. brandType is stored as "placement_type". Android's
     * JSONObject.put removes the key when the value is null, so a null brandId means the event
     * carries no "brand_campaign_id" key at all.
     */
    fun onBrandStickerClicked(currentMatch: Match, brandType: String, brandId: String?) {
        try {
            val eventData = JSONObject()
            eventData.put("team1", currentMatch.teamOne.id)
            eventData.put("team2", currentMatch.teamTwo.id)
            eventData.put("tournament", currentMatch.seasonName)
            eventData.put("match_id", currentMatch.id)
            // Reads the currentPackageName property, whereas the hide, remove, share and score-bar
            // events call getPackageName().
            eventData.put("package_name", KeyboardSwitcher.getInstance().currentPackageName)
            eventData.put("placement_type", brandType)
            eventData.put("session_id", BrireRa.sessionId)
            eventData.put("brand_campaign_id", brandId)
            AnalyticsLogger.getInstance().logEvent("kb_home", "Cricket score bar", "cricket_score_brand_campaign_clicked", eventData.toString(), System.currentTimeMillis(), Constants.StepCount.THREE)
        } catch (e: Exception) {
        }
    }

    /**
     * Display counterpart of onBrandStickerClicked with an identical payload; only the event name
     * differs.
     */
    fun onBrandStickerDisplayed(currentMatch: Match, brandType: String, brandId: String?) {
        try {
            val eventData = JSONObject()
            eventData.put("team1", currentMatch.teamOne.id)
            eventData.put("team2", currentMatch.teamTwo.id)
            eventData.put("tournament", currentMatch.seasonName)
            eventData.put("match_id", currentMatch.id)
            eventData.put("package_name", KeyboardSwitcher.getInstance().currentPackageName)
            eventData.put("placement_type", brandType)
            eventData.put("session_id", BrireRa.sessionId)
            eventData.put("brand_campaign_id", brandId)
            AnalyticsLogger.getInstance().logEvent("kb_home", "Cricket score bar", "cricket_score_brand_campaign_displayed", eventData.toString(), System.currentTimeMillis(), Constants.StepCount.THREE)
        } catch (e: Exception) {
        }
    }

    /**
     * Logs an event sticker shown for the match. getStickerEvent() is called twice, once per
     * field, so both fields reflect the value at each call.
     */
    fun onEventStickerDisplayed(currentMatch: Match) {
        try {
            val eventData = JSONObject()
            eventData.put("team1", currentMatch.teamOne.id)
            eventData.put("team2", currentMatch.teamTwo.id)
            eventData.put("tournament", currentMatch.seasonName)
            eventData.put("match_id", currentMatch.id)
            // If there is no sticker event, the safe call yields null and put drops "match_event"
            // from the payload.
            eventData.put("match_event", currentMatch.getStickerEvent()?.event)
            eventData.put("session_id", BrireRa.sessionId)
            // The ?: fallback keeps "brand_campaign_id" present, as an empty string, when the
            // sticker event or its campaign id is null. This differs from match_event, which
            // disappears in that case.
            eventData.put("brand_campaign_id", currentMatch.getStickerEvent()?.brandCampaignId ?: "")
            eventData.put("package_name", KeyboardSwitcher.getInstance().currentPackageName)
            AnalyticsLogger.getInstance().logEvent("kb_home", "Cricket score bar", "cricket_score_event_sticker_displayed", eventData.toString(), System.currentTimeMillis(), Constants.StepCount.THREE)


        } catch (exception: Exception) {
        }
    }

    /**
     * Share counterpart of onEventStickerDisplayed, with the same fields and the same null
     * handling for match_event and brand_campaign_id.
     */
    fun onEventStickerShared(currentMatch: Match) {
        try {
            val eventData = JSONObject()
            eventData.put("team1", currentMatch.teamOne.id)
            eventData.put("team2", currentMatch.teamTwo.id)
            eventData.put("tournament", currentMatch.seasonName)
            eventData.put("match_id", currentMatch.id)
            eventData.put("match_event", currentMatch.getStickerEvent()?.event)

            eventData.put("session_id", BrireRa.sessionId)
            eventData.put("brand_campaign_id", currentMatch.getStickerEvent()?.brandCampaignId ?: "")
            eventData.put("package_name", KeyboardSwitcher.getInstance().currentPackageName)
            AnalyticsLogger.getInstance().logEvent("kb_home", "Cricket score bar", "cricket_score_event_sticker_shared", eventData.toString(), System.currentTimeMillis(), Constants.StepCount.THREE)
        } catch (exception: Exception) {
        }
    }

    /**
     * The event carries only the counter, package name and session id, with no team, tournament or
     * match fields. counter is a Long here, whereas onScorebarTutorialIconDisplayed takes an Int.
     */
    fun onScoreCardEducationShown(currentMatch: Match, counter: Long) {
        try {
            val eventData = JSONObject()
            eventData.put("counter", counter)
            eventData.put("package_name", KeyboardSwitcher.getInstance().getPackageName())
            eventData.put("session_id", BrireRa.sessionId)
            AnalyticsLogger.getInstance().logEvent("kb_home", "Cricket score bar", "cricket_score_bar_popup_displayed", eventData.toString(), System.currentTimeMillis(), Constants.StepCount.THREE)
        } catch (exception: Exception) {
        }
    }

    /**
     * Sends only package name and session id under "cricket_score_bar_turn_on_clicked".
     */
    fun onScorebarTurnOnClick(currentMatch: Match) {
        try {
            val eventData = JSONObject()
            eventData.put("package_name", KeyboardSwitcher.getInstance().getPackageName())
            eventData.put("session_id", BrireRa.sessionId)
            AnalyticsLogger.getInstance().logEvent("kb_home", "Cricket score bar", "cricket_score_bar_turn_on_clicked", eventData.toString(), System.currentTimeMillis(), Constants.StepCount.THREE)
        } catch (exception: Exception) {
        }
    }

    /**
     * brandId is non-null here, so "brand_campaign_id" is always present, unlike in the brand
     * sticker events, where a null id drops the key.
     */
    fun onScorebarTutorialIconDisplayed(brandId: String, counter: Int) {
        try {
            val eventData = JSONObject()
            eventData.put("package_name", KeyboardSwitcher.getInstance().getPackageName())
            eventData.put("session_id", BrireRa.sessionId)
            eventData.put("brand_campaign_id", brandId)
            eventData.put("counter", counter)
            AnalyticsLogger.getInstance().logEvent("kb_home", "Cricket score bar", "cricket_score_bar_popup_icon_displayed", eventData.toString(), System.currentTimeMillis(), Constants.StepCount.THREE)
        } catch (e: Exception) {
        }
    }

    /**
     * Logs a score share. The caller-supplied origin goes in as "flow", and a null brandCampaignId
     * drops its key. score_type is derived from the status code as in the hide and remove events:
     * "completed" in any case gives "match_result", otherwise "live_score".
     */
    fun onShareScoreClick(currentMatch: Match, from: String, brandCampaignId: String?) {
        try {
            val eventData = JSONObject()
            eventData.put("team1", currentMatch.teamOne.id)
            eventData.put("team2", currentMatch.teamTwo.id)
            eventData.put("tournament", currentMatch.seasonName)
            val scoreType = if (currentMatch.matchStatusCode.equals("completed", ignoreCase = true)) "match_result" else "live_score"
            eventData.put("score_type", scoreType)
            eventData.put("match_id", currentMatch.id)
            eventData.put("package_name", KeyboardSwitcher.getInstance().getPackageName())
            eventData.put("match_status_code", currentMatch.matchStatusCode)
            eventData.put("session_id", BrireRa.sessionId)
            eventData.put("flow", from)
            eventData.put("brand_campaign_id", brandCampaignId)
            AnalyticsLogger.getInstance().logEvent("kb_home", "Cricket score bar", "cricket_score_bar_share_clicked", eventData.toString(), System.currentTimeMillis(), Constants.StepCount.THREE)
        } catch (e: Exception) {
        }
    }

    /**
     * Sends only package name and session id as "cricket_score_bar_tutorial_displayed", so a
     * caller that cannot tolerate an exception here must catch it itself.
     */
    fun onTutorialPromptDisplayed() {
        // Not wrapped in try/catch: failures propagate to the caller
        val eventData = JSONObject()
        eventData.put("package_name", KeyboardSwitcher.getInstance().getPackageName())
        eventData.put("session_id", BrireRa.sessionId)
        AnalyticsLogger.getInstance().logEvent("kb_home", "Cricket score bar", "cricket_score_bar_tutorial_displayed", eventData.toString(), System.currentTimeMillis(), Constants.StepCount.THREE)
    }

    /**
     * Passes the caller's dismissReason string through unchanged as "dismiss_reason", with package
     * name and session id. No match data is attached, so the method needs no Match argument.
     */
    fun scoreCardDismissReason(dismissReason: String) {
        try {
            val eventData = JSONObject()
            eventData.put("dismiss_reason", dismissReason)
            eventData.put("package_name", KeyboardSwitcher.getInstance().getPackageName())
            eventData.put("session_id", BrireRa.sessionId)
            AnalyticsLogger.getInstance().logEvent("kb_home", "Cricket score bar", "cricket_score_bar_popup_dismissed", eventData.toString(), System.currentTimeMillis(), Constants.StepCount.THREE)
        } catch (exception: Exception) {
        }
    }
}
