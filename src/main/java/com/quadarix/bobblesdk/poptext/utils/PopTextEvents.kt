/*
 * Builds and logs the pop-text analytics events. getBaseEvent fills the shared fields: session id,
 * package name, the "feature" action, the screen name, the style id, and the active language
 * locale, id and layout id read from BobbleCoreSDK.crossAppInterface. The display, share and
 * dismiss methods add their own event name and labels to this base, while the setting-change event
 * is built separately without it.
 */
package com.quadarix.bobblesdk.poptext.utils

import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.interfaces.logger.EventBuilder
import com.quadarix.bobblesdk.core.model.Tracker

object PopTextEvents {
    private fun getBaseEvent(eventName:String,styleId:Int,screenName: String):EventBuilder{
        return EventBuilder().withSessionId(true).withEventName(eventName)
            .withScreenName(screenName)
            .withEventAction("feature")
            .withPackageName(true)
            .addLabelParam(
                "language_code",
                BobbleCoreSDK.crossAppInterface.activeLanguageLocale
            )
            .addLabelParam(
                "language_id",
                BobbleCoreSDK.crossAppInterface.activeLanguageId
            )
            .addLabelParam(
                "layout_id",
                BobbleCoreSDK.crossAppInterface.activeLanguageLayoutId
            ).addLabelParam(
                "pop_text_style_id",
                styleId
            )

    }
    /**
     * Logs the supplied trackers first and then the display event; a null screen falls back to
     * kb_home.
     */
    fun onDisplay(styleId: Int,screen: String? = "kb_home", tracker: List<Tracker>?){
        Tracker.logMultiple(tracker)
        getBaseEvent(eventName = "pop_text_displayed", styleId = styleId,screenName = screen?:"kb_home")
            .log()
    }
    /**
     * Trackers are logged even for null or empty text, but the share event is logged only when
     * there is text. text_length is the character count, so "hey" gives 3.
     */
    fun onShared(sharePopText: String?,styleId: Int,watermarkUsed: Int,tracker: List<Tracker>?,screen: String? = "kb_home") {
        Tracker.logMultiple(tracker)
        if (!sharePopText.isNullOrEmpty()){
            getBaseEvent(eventName = "pop_text_shared", styleId = styleId,screenName = screen?:"kb_home")
                .addLabelParam("watermark_used",watermarkUsed)
                .addLabelParam("text_length",sharePopText.length).log()
        }

    }

    /**
     * Skipped for null or empty text; this event always reports the kb_home screen.
     */
    fun onDismiss(popText: String?, dismissReason: String, styleId: Int) {
        if (!popText.isNullOrEmpty()) {
            getBaseEvent(
                eventName = "pop_text_dismissed",
                styleId = styleId,
                screenName = "kb_home"
            ).addLabelParam("dismiss_reason" ,dismissReason)
                .log()
        }
    }
    /**
     * value is the new state: true logs from off to on, and false logs from on to off.
     */
    fun onSettingChange( value : Boolean){
        EventBuilder().withSessionId(true).withScreenName("Application")
            .withEventName("pop_text_setting_clicked")
            .withEventAction("setting ")
            .addLabelParam("from",if(!value) "on" else "off")
            .addLabelParam("to",if(!value) "off" else "on")
            .log()
    }
}
