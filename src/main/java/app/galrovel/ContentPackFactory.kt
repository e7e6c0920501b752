/*
 * Maps each content-slot kind to an item. Emoji slots get an ad item only on the keyboard location
 * and nothing elsewhere. Pack-banner slots get an image card. Sticker-pack slots always get a
 * survey item. GIF slots always get a GalroVelAdapter built with the login listener.
 */
package app.galrovel

import app.util.Constants
import com.quadarix.bobblesdk.content.ui.interfaces.ContentItemView
import com.quadarix.bobblesdk.content.ui.interfaces.InjectorFactory

class ContentPackFactory(
    private val listener: LoginListener,
    private val location: Constants.ShareSource,
    private val contentLocation: String,
    private val packageName: String?,
    private val screenName: String
) : InjectorFactory() {

    override fun createEmojiView(contentPackId: Int, itemPos: Int): ContentItemView? {
        if (location == Constants.ShareSource.KEYBOARD) {
            return AdItem(contentPackId, location, contentLocation)
        }
        return null
    }

    override fun createPackBannerView(contentPackId: Int, itemPos: Int): ContentItemView? {
        // A position the callbacks report as visible yields null, so no banner card is built for
        // it.
        return if (injectorFactoryCallbacks.isPositionVisible(itemPos)) null else ImageCardItem(
            contentPackId,
            location == Constants.ShareSource.KEYBOARD,
            screenName
        )
    }

    override fun createStickerPackView(contentPackId: Int, itemPos: Int): ContentItemView {
        return SurveyItem(contentPackId, location, packageName)
    }

    override fun createGifView(contentPackId: Int, itemPos: Int): ContentItemView {
        return GalroVelAdapter(listener, location, contentLocation)
    }
}
