/*
 * Keeps up to 20 recently matched intents with the input that produced them, replacing an earlier
 * entry for the same intent and evicting the oldest by timestamp.
 */
package com.quadarix.bobblesdk.intent.singletons

import com.quadarix.bobblesdk.intent.sdk.model.IntentInput
import com.quadarix.bobblesdk.intent.sdk.model.IntentOutput
import java.util.concurrent.PriorityBlockingQueue

internal object RecentIntentCache {

    private const val INITIAL_QUEUE_CAPACITY = 10
    private const val MAX_CACHE_COUNT = 20

    private val recentIntents: PriorityBlockingQueue<RecentIntents> = PriorityBlockingQueue(INITIAL_QUEUE_CAPACITY, compareBy {
        it.timestamp
    })

    fun getRecentIntents(): List<Pair<IntentInput, IntentOutput>> {
        val results = mutableListOf<Pair<IntentInput, IntentOutput>>()
        // The PriorityBlockingQueue iterator follows no particular order, so this list is not
        // sorted by time.
        recentIntents.forEach {
            results.add(it.intentInput to it.intentOutput)
        }
        return results
    }

    fun addRecentIntent(intentInput: IntentInput, intentOutput: IntentOutput) {
        // Entries count as the same intent when id, type, category and subCategory all match; the
        // input is not compared.
        recentIntents.removeAll {
            it.intentOutput.id == intentOutput.id &&
                    it.intentOutput.type == intentOutput.type &&
                    it.intentOutput.category == intentOutput.category &&
                    it.intentOutput.subCategory == intentOutput.subCategory
        }
        recentIntents.add(RecentIntents(intentInput, intentOutput))
        // Drop the oldest entry once the cache grows past its limit
        if (recentIntents.size > MAX_CACHE_COUNT) {
            // remove() takes the head, the smallest timestamp, so a 21st entry brings the size
            // back to 20.
            recentIntents.remove()
        }
    }

    data class RecentIntents(
        val intentInput: IntentInput,
        val intentOutput: IntentOutput,
        val timestamp: Long = System.currentTimeMillis()
    )
}
