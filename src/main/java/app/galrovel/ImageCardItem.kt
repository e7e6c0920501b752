/*
 * Shows a language-specific head banner as a content item and also requires a non-null image URL
 * on top of the inherited readiness rules. Attaching runs the inherited head lookup, then reads
 * the banner image for the context's language. createView inflates the banner layout and loads
 * that URL center-cropped. It logs a view on impression, and logs a click before forwarding it to
 * the injector callbacks.
 */
package app.galrovel

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.banner.BannerAnalytics
import banner2.HeadBannerPrefs
import com.bumptech.glide.RequestBuilder
import com.quadarix.bobblesdk.core.utils.ContextUtils
import databinding.ItemBannerHeadBinding

class ImageCardItem(
    val packId: Int,
    val isKeyboardView: Boolean,
    val screenName: String
) : HeadAwareItem() {
    private var imageUrl: String? = null

    override fun isReady(): Boolean {
        return super.isReady() && imageUrl != null
    }

    override fun onAttach() {
        super.onAttach()
        // When no image is stored for the language, imageUrl stays null and isReady returns false.
        imageUrl =
            HeadBannerPrefs.getInstance().getBannerImage(ContextUtils.getLanguage(context))
    }

    override fun createView(parent: ViewGroup): View {
        val binding =
            ItemBannerHeadBinding.inflate(LayoutInflater.from(context), parent, false)
        binding.bannerImage.setImageUrl(
            imageUrl,
        ) { requestBuilder2: RequestBuilder<Drawable> ->
            requestBuilder2.centerCrop()
        }
        binding.bannerImage.setOnClickListener {
            BannerAnalytics.logBannerClicked(
                screenName,
                imageUrl,
                packId,
                isKeyboardView
            )
            injectorCallbacks.onItemClicked()
        }
        binding.bannerImage.onImpression = {
            BannerAnalytics.logBannerViewed(
                screenName,
                imageUrl,
                packId,
                isKeyboardView
            )
        }
        return binding.root
    }
}
