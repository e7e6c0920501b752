/*
 * Shows one story's image or animated image with a call-to-action row, loading it through Glide
 * into a GifTarget that keeps any GIF so it can be paused and resumed. Callers construct the view
 * and then call bind, which stores the story and listener before inflating the layout and starting
 * the load.
 */
package app.imagestory

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import app.ads.callback.AdsResultListener
import app.model.DeepLinkType
import app.model.StoryEntity
import com.bumptech.glide.Glide
import com.quadarix.bobbleapp.R

class ImageStoryView(context: Context) : ConstraintLayout(context) {

    private var storyData: StoryEntity? = null
    private var ctaListener: AdsResultListener? = null

    lateinit var view: ConstraintLayout

    private lateinit var mShareView: LinearLayout
    var imageView: AppCompatImageView? = null
    private lateinit var mCTATextView: TextView
    /**
     * Created in init, so using it before bind throws because it is lateinit.
     */
    lateinit var playPauseGif: GifTarget

    private fun init() {
        view = LayoutInflater.from(context).inflate(R.layout.view_image_story, this) as ConstraintLayout
        imageView = findViewById(R.id.iv_image_story)
        mShareView = findViewById(R.id.ll_share)
        mCTATextView = findViewById(R.id.tv_cta)

        mCTATextView.text = storyData?.shareCTAText
        playPauseGif = GifTarget(imageView)
        // Runs after playPauseGif exists, because loadImage hands it to Glide as the target.
        loadImage()
        mShareView.setOnClickListener {
            // Clicks report the bound story to the listener with null as the second argument.
            ctaListener?.onResult(storyData, null)
        }
        // Only stories whose action type equals the SHARE_STORY server name get a share icon at
        // the start of the CTA text.
        if (storyData?.ctaActionType == DeepLinkType.SHARE_STORY.serverName) {
            mCTATextView.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(context.resources, R.drawable.ic_share_24_px, null), null, null, null)
        }
    }


    fun pauseGif() {
        if (playPauseGif.isPlaying()) {
            playPauseGif.stopGif()
        }
    }

    fun bind(storyData: StoryEntity, ctaListener: AdsResultListener) {
        this.storyData = storyData
        this.ctaListener = ctaListener
        // The fields are set before init because init reads storyData for the text, the icon
        // choice and the image path.
        this.init()
    }

    fun loadImage() {
        // Resumes a GIF kept from an earlier load; on the first load nothing is kept yet, so this
        // does nothing.
        playPauseGif.startGif()
        // The suffix check is case-sensitive: "a.webp" takes this branch, while "a.WEBP" falls to
        // the centerCrop branch.
        if (storyData?.storyLocalPath != null && storyData?.storyLocalPath!!.endsWith("webp", ignoreCase = false)) {
            // CenterInside is applied only when the result is a WebpDrawable; other decoded types
            // load untransformed.
            Glide.with(context)
                    .load(storyData?.storyLocalPath)
                    .optionalTransform(com.bumptech.glide.integration.webp.decoder.WebpDrawable::class.java,
                            com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation(com.bumptech.glide.load.resource.bitmap.CenterInside()))
                    .into(playPauseGif)
        } else {
            Glide.with(context)
                    .load(storyData?.storyLocalPath)
                    .centerCrop()
                    .into(playPauseGif)
        }

    }


    class GifTarget(view: AppCompatImageView?) : com.bumptech.glide.request.target.DrawableImageViewTarget(view) {

        /**
         * Null until a GIF result arrives, so isPlaying, stopGif and startGif do nothing before
         * then.
         */
        private var gifDrawable: com.bumptech.glide.load.resource.gif.GifDrawable? = null
        fun isPlaying(): Boolean = gifDrawable?.isRunning ?: false
        override fun onResourceReady(resource: Drawable, transition: com.bumptech.glide.request.transition.Transition<in Drawable>?) {
            // Only com.bumptech.glide.load.resource.gif.GifDrawable results replace the kept drawable; other types leave the previous one.
            if (resource is com.bumptech.glide.load.resource.gif.GifDrawable) {
                gifDrawable = resource
            }
            super.onResourceReady(resource, transition)
        }

        fun stopGif() {
            gifDrawable?.stop()
        }

        fun startGif() {
            gifDrawable?.start()
        }
    }
}
