/*
 * Maps each emission of the intent stream to a SuperAppOutput. It passes the first element through
 * and lets the processor match the second, leaving intent and app null when nothing matches.
 */
package com.quadarix.super_app_module.sdk

import com.quadarix.super_app_module.sdk.model.SuperAppOutput
import io.reactivex.Observable
import com.quadarix.bobblesdk.intent.sdk.processor.IntentStream

class SuperAppStream(
    private val superAppsProcessor: SuperAppProcessor,
    private val intentStream: IntentStream
) {
    fun observe(): Observable<SuperAppOutput> {
        return intentStream.observe()
            .map { intentsWithInput ->
                val app = superAppsProcessor.process(intentsWithInput.second)
                SuperAppOutput(intentsWithInput.first, app?.first, app?.second)
            }
    }
}
