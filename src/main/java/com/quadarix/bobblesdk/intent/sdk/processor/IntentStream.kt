/*
 * Runs intent matching on a dedicated "intent-processor" handler thread: handleInput posts the
 * input as a message, handleMessage calls processIntent there, and the input with its matches goes
 * to observers of observe(). Only the newest pending input waits, and close() ends the stream for
 * good.
 */
package com.quadarix.bobblesdk.intent.sdk.processor

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.intent.sdk.model.IntentInput
import com.quadarix.bobblesdk.intent.sdk.model.IntentOutput
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * A wrapper over [BobbleIntentProcessor]. Ensures that [BobbleIntentProcessor.process] is called
 * on a background thread.
 */

private const val MSG_PROCESS_INTENT = 1

class IntentStream internal constructor(
    private val bobbleIntentProcessor: BobbleIntentProcessor
) : Handler.Callback {

    private var isExceptionLoggedOnce = false

    /**
     * PublishSubject does not replay, so observers see only results emitted after they subscribe,
     * delivered on the handler thread.
     */
    private val publishSubject: PublishSubject<Pair<IntentInput, List<IntentOutput>>> = PublishSubject.create()

    private val handlerThread = HandlerThread("intent-processor").apply {
        start()
    }

    private val handler: Handler = Handler(handlerThread.looper, this)

    /**
     * Map [IntentInput.input] using the input mapper before passing the intent input to the processor.
     */
    var inputMapper: ((String) -> String)? = null

    private fun processIntent(input: IntentInput) {
        inputMapper?.let {
            // Rewrites the input object in place, so processor and observers both see the mapped
            // text; a null input stays null.
            input.input = input.input?.let(it)
        }
        val output = bobbleIntentProcessor.process(input)

        publishSubject.onNext(input to output)
    }

    fun close() {
        // Remove the pending callbacks and messages
        handler.removeCallbacksAndMessages(null)
        handlerThread.quit()
    }

    fun handleInput(input: IntentInput) {
        if (!handlerThread.isAlive) {
            if (!isExceptionLoggedOnce) {
                isExceptionLoggedOnce = true
                BobbleCoreSDK.logException(
                    "IntentStream",
                    IllegalStateException("close() has been called, this stream is no more usable")
                )
            }
            return
        }

        // Drops any input still queued so only the newest runs; three inputs sent while one is
        // processing leave just the third queued.
        handler.removeMessages(MSG_PROCESS_INTENT)
        Message.obtain(handler, MSG_PROCESS_INTENT, input).sendToTarget()
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            MSG_PROCESS_INTENT -> processIntent(msg.obj as IntentInput)
        }
        return true
    }

    fun observe(): Observable<Pair<IntentInput, List<IntentOutput>>> {
        return publishSubject
    }
}
