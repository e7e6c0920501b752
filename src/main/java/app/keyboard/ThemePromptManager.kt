/*
 * Keeps keyboard theme prompts in a Room table and decides which one to show. syncPrompts parses a
 * JSON array, stores its "keyboardTheme" entries as prompts and applies the first "storyOfTheDay"
 * entry to story preferences. It also preloads each prompt's logo and copies local show counters
 * onto the new entries by id, then inserts them all and deletes exhausted ones. findEligiblePrompt
 * returns the first stored prompt that passes the session-count gates. recordImpression advances
 * that prompt's counters and saves it asynchronously, which feeds the next eligibility check.
 */
package app.keyboard

import app.prefs.KeyboardPref
import app.prefs.YearlyReviewPrefs
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobbleapp.model.ImpressionTracker
import com.quadarix.bobbleapp.model.ThemePrompts
import com.quadarix.bobbleapp.roomDB.BobbleRoomDB
import com.bumptech.glide.load.engine.DiskCacheStrategy
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray
import app.util.ConditionUtils

class ThemePromptManager private constructor() {

    companion object {
        @JvmField
        val instance = ThemePromptManager()

        /**
         * Prompts are checked in DAO order, and the first one that passes wins. Example:
         * minKBSessionCount 10, repeatKBSessionCount 5, maxCount 3, last shown at session 9. At 12
         * sessions, 12 - 9 = 3 < 5, so it is skipped. At 14 sessions the gap is 5, so it is
         * returned if countShown is below 3.
         */
        @JvmStatic
        fun findEligiblePrompt(): ThemePrompts? {
            val prompts = BobbleRoomDB.getInstance().getThemePromptsDao().all
            for (prompt in prompts) {
                val kbSessionCount = KeyboardPref.getInstance().keyboardSessions.toInt()
                if (kbSessionCount < prompt.minKBSessionCount) continue
                // A lastShownKeyboardCount of 0 means the prompt has never been shown, so the
                // repeat gap is not enforced.
                if (prompt.localConfig.lastShownKeyboardCount != 0L && (kbSessionCount
                        - prompt.localConfig.lastShownKeyboardCount) < prompt.repeatKBSessionCount) continue
                if (prompt.localConfig.countShown >= prompt.maxCount) continue
                return prompt
            }
            return null
        }

        @JvmStatic
        fun recordImpression(themePrompt: ThemePrompts) {
            // Counters change on the passed object first, so callers holding it see the new values
            // before the database write completes.
            themePrompt.localConfig.countShown += 1
            themePrompt.localConfig.lastShownKeyboardCount =
                KeyboardPref.getInstance().keyboardSessions.toLong()
            val impressionTrackers = themePrompt.getImpressionTrackers()
            if (impressionTrackers != null) ImpressionTracker.logMultiple(
                impressionTrackers
            )
            // The write runs on the IO scheduler, and this method returns before it finishes.
            BobbleRoomDB.getInstance().getThemePromptsDao().insertCompletable(themePrompt)
                .subscribeOn(Schedulers.io()).subscribe()
        }

        @JvmStatic
        fun deletePrompt(themePrompt: ThemePrompts) {
            BobbleRoomDB.getInstance().getThemePromptsDao().deleteCompletable(themePrompt)
                .subscribeOn(Schedulers.io()).subscribe()
        }

        @JvmStatic
        fun syncPrompts(data: String) {
            // Stored rows are read before the insert so their local show history can be copied
            // onto the freshly parsed prompts.
            val prompts = BobbleRoomDB.getInstance().getThemePromptsDao().all
            // A blank or unparsable payload yields an empty list, so nothing is inserted, but
            // deleteExhausted still runs.
            val keyboardThemes: MutableList<ThemePrompts> = instance.parseKeyboardThemes(data)
            instance.applyStoryOfTheDay(data)

            for (keyboardTheme in keyboardThemes) {
                // Fetch the logo ahead of time so it is cached before the prompt is shown
                Glide.with(BobbleApp.getInstance())
                    .load(keyboardTheme.getLogoURL())
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .preload()

                // Matching by id keeps countShown and lastShownKeyboardCount across syncs, so a
                // re-sent prompt does not reset its limits.
                for (prompt in prompts) {
                    if (prompt.id == keyboardTheme.id) keyboardTheme.setLocalConfig(prompt.localConfig)
                }
            }

            BobbleRoomDB.getInstance().getThemePromptsDao().insertAll(keyboardThemes)
            BobbleRoomDB.getInstance().getThemePromptsDao().deleteExhausted()
        }
    }

    /**
     * Only the first "storyOfTheDay" entry is used. Each colour or text preference is overwritten
     * only when the new value is non-empty, so missing fields keep their previous values. maxCount
     * is always written.
     */
    private fun applyStoryOfTheDay(data: String) {
        if (ConditionUtils.isBlank(data)) {
            return
        }
        try {
            val jsonArray = JSONArray(data)
            var theme: ThemePrompts? = null
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)
                // getString throws when "type" is absent, and the catch below then abandons the
                // whole array, not just that entry.
                val type = jsonObject?.getString("type")
                if (type == "storyOfTheDay") {
                    theme = BobbleApp.getInstance().gson
                        .fromJson<ThemePrompts?>(
                            jsonArray.getJSONObject(i).toString(),
                            ThemePrompts::class.java
                        )
                    break
                }
            }
            if (theme != null) {
                val pref = YearlyReviewPrefs.getInstance()
                val textColor = theme.textColor
                if (!textColor.isNullOrEmpty()) pref.setStoryTextColor(theme.textColor)

                val bgColor = theme.backgroundColor
                if (!bgColor.isNullOrEmpty()) pref.setStoryBgColor(theme.backgroundColor)

                val ctaTextColor = theme.ctaTextColor
                if (!ctaTextColor.isNullOrEmpty()) pref.setStoryBtnTextColor(theme.ctaTextColor)

                val text = theme.text
                // text and ctaText are stored as JSON strings produced by a separate Gson
                // instance, not as plain text.
                if (!text.isNullOrEmpty()) pref.setStoryText(Gson().toJson(theme.text))

                val ctaText = theme.ctaText
                if (!ctaText.isNullOrEmpty()) pref.setStoryBtnText(Gson().toJson(theme.ctaText))

                pref.setStoryAutoDisableMaxCount(theme.maxCount)
                pref.apply()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun parseKeyboardThemes(data: String): MutableList<ThemePrompts> {
        if (ConditionUtils.isBlank(data)) {
            return ArrayList()
        }
        try {
            val jsonArray = JSONArray(data)
            val themePrompts: MutableList<ThemePrompts> = ArrayList()
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)
                // An entry without "type" throws here and makes the method return an empty list,
                // discarding entries already parsed.
                val type = jsonObject?.getString("type")
                if (type == "keyboardTheme") {
                    val theme: ThemePrompts = BobbleApp.getInstance().gson
                        .fromJson(
                            jsonArray.getJSONObject(i).toString(),
                            ThemePrompts::class.java
                        )
                    themePrompts.add(theme)
                }
            }
            return themePrompts
        } catch (e: Exception) {
            e.printStackTrace()
            return ArrayList()
        }
    }
}
