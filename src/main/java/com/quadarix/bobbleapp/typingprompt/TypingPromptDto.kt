/*
 * Shape that Gson fills from the keyword prompt response. Each prompt carries its display limits,
 * trigger keywords and messages, which the network code copies into preferences and into one
 * database row per message.
 */
package com.quadarix.bobbleapp.typingprompt

import com.quadarix.bobbleapp.model.ImpressionTracker

data class TypingPromptDto(
    var prompts: List<Prompt>
) {
    data class Prompt(
        var dailyMaxCount: Int,
        var id: String,
        var keywords: List<String>,
        var maxCount: Int,
        var messages: List<Message>,
        var repeatSessionCount: Int
    ) {
        /**
         * Each field maps one to one onto a TypingPromptMessageEntity column.
         */
        data class Message(
            var actionType: String,
            var backgroundColor: String,
            var bannerImageURL: String,
            var text: String?,
            var textColor: String?,
            var clickTrackers: List<ImpressionTracker>?,
            var clickURL: String?,
            var id: String,
            var impressionTrackers: List<ImpressionTracker>?,
            var type: String?,
        )
    }
}
