/*
 * Logs custom banner view and click events through the SDK EventBuilder, tagging both with the
 * same type, pack id and banner URL.
 */
package app.banner

import com.quadarix.bobblesdk.core.interfaces.logger.EventBuilder

object BannerAnalytics {

    /**
     * isKeyboardView feeds both withSessionId and withPackageName, and a null bannerUrl is passed
     * on as given.
     */
    fun logBannerClicked(screenName: String, bannerUrl: String?, packId: Int, isKeyboardView: Boolean?) {
        EventBuilder().withEventName("custom_banner_clicked").withEventAction("feature").withScreenName(screenName)
            .withSessionId(isKeyboardView).withPackageName(isKeyboardView)
            .addLabelParam("type", "s2_head_creation")
            .addLabelParam("pack", packId)
            .addLabelParam("banner_url", bannerUrl)
            .log()
    }
    /**
     * Identical to logBannerClicked apart from the event name.
     */
    fun logBannerViewed(screenName: String, bannerUrl: String?, packId: Int, isKeyboardView: Boolean?) {
        EventBuilder().withEventName("custom_banner_viewed").withEventAction("feature").withScreenName(screenName)
            .withSessionId(isKeyboardView).withPackageName(isKeyboardView)
            .addLabelParam("type", "s2_head_creation")
            .addLabelParam("pack", packId)
            .addLabelParam("banner_url", bannerUrl)
            .log()
    }

}
