/*
 * Decides whether the text just typed should trigger a typing prompt and, if so, which stored
 * message to show. On first use it loads each prompt id's keywords from TypingPromptPref into a
 * map in memory and drops ids that have no keywords. It then matches the trimmed, font-mapped text
 * against every keyword. For a match it checks that prompt's total limit, daily limit and session
 * gap in the same preferences, then loads the prompt's messages from the Room database. The first
 * prompt that passes returns its lowercase keyword, its id and a randomly picked message.
 */
package com.quadarix.bobbleapp.typingprompt

import com.android.inputmethod.keyboard.fonts.FontsMapper
import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobbleapp.roomDB.BobbleRoomDB
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import app.prefs.KeyboardPref
import app.util.AppUtils
import app.util.AppUtils2

object TypingPromptProcessor {

    /**
     * Maps prompt id to keywords. It is loaded only while empty, so later keyword changes in
     * preferences are not seen once it holds entries.
     */
    var promptKeywords: ConcurrentHashMap<String, List<String>> = ConcurrentHashMap()

    private fun getDayOfYear(): Int = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)

    fun canShowTypingPrompt(currentText: String, packageName: String): Triple<String, String, TypingPromptMessageEntity>? {
        if (currentText.isEmpty()) return null
        if (!AppUtils2.isPackageAllowedCached(packageName)) return null

        if (promptKeywords.isEmpty()) {
            // initialize keywords; prompts without keywords are dropped
            val removeIDs = ArrayList<String>()
            TypingPromptPref.getPromptId()?.forEach {
                val keywords = TypingPromptPref.getPromptTypingKeywords(it)?.let { keywordSet -> keywordSet.toList() }
                if (keywords.isNullOrEmpty()) {
                    removeIDs.add(it)
                } else {
                    promptKeywords[it] = keywords
                }
            }
            // Ids are collected during the loop and removed only after it, rather than while the
            // id set is being iterated.
            removeIDs.forEach {
                TypingPromptPref.removePromptId(it)
            }
        }
        val word = currentText.trim().toString()
        // The word passes through FontsMapper with the current font-mapping setting before it is
        // compared with the keywords.
        val fontWord = FontsMapper.getInstance().getBasicFont(word, BobbleApp.getInstance().prefs.getFontMappingSetting().get())
        for (pair in promptKeywords) {
            for (keyword in pair.value) {
                // Matches when the whole text equals the keyword as a word, or when the keyword
                // contains the text ignoring case; for example, typing "hel" matches "hello"
                // through contains.
                if (Regex("\\b${keyword.lowercase()}\\b").matches(fontWord.lowercase()) || keyword.contains(fontWord, true)) {
                    // check can show prompt
                    // check if crossed max Show Count
                    if (TypingPromptPref.getPromptShownMaxCount(pair.key) < TypingPromptPref.getPromptShownCount(pair.key)) break

                    // On a new day the daily count goes back to 0 and the day is stored. Each
                    // break leaves only this prompt's keyword loop, so the next prompt is tried.
                    val dayOfYear = getDayOfYear()
                    if (dayOfYear != TypingPromptPref.getPromptLastShownDate(pair.key)) {
                        TypingPromptPref.setPromptShownDailyCount(pair.key, 0)
                        TypingPromptPref.setPromptLastShownDate(pair.key, dayOfYear)
                    } else {
                        // The comparison is strict; with a limit of 5, counts up to 5 still pass.
                        if (TypingPromptPref.getPromptShownDailyMaxCount(pair.key) < TypingPromptPref.getPromptShownDailyCount(pair.key))
                            break
                    }
                    // Needs at least the repeat count of sessions since the stored session count.
                    // For example, with 10 sessions, a stored count of 9 and a repeat count of 2,
                    // the gap is 10 − 9 = 1, which is less than 2, so the prompt is skipped.
                    if ((KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific() - TypingPromptPref.getPromptSessionCount(pair.key)) < TypingPromptPref.getPromptRepeatSessionCount(pair.key))
                        break

                    // The database query runs on the calling thread.
                    var promptList = BobbleRoomDB.getInstance().getTypingPromptDao().getPromptsFromId(pair.key)
                    if (promptList.isNotEmpty()) {
                        promptList = promptList.shuffled()
                    }
                    if (promptList.isEmpty()) break
                    // Because the list was shuffled, taking index 0 picks a random message.
                    return Triple(keyword.lowercase(Locale.getDefault()), pair.key, promptList[0])
                }
            }
        }

        return null
    }

}
