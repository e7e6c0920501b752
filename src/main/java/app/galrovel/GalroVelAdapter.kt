/*
 * Builds a placeholder item view with login and create-head actions, choosing a keyboard or in-app
 * layout from the share source. createView inflates the layout and wraps either binding in
 * ViewHolder, so the rest of the code works with one set of views. It then wires the two buttons
 * to the listener and to the injector callbacks, and fills the description by content type. The
 * latest camera picture is fetched asynchronously and drawn into the preview image once it
 * arrives. Its subscription is added to the disposables inherited from the base item.
 */
package app.galrovel

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.util.AppUtils2
import app.util.Constants.ShareSource
import com.bumptech.glide.Glide
import com.quadarix.bobbleapp.R
import com.quadarix.bobblesdk.core.utils.BLog
import databinding.LayoutContentPlaceholderBinding
import databinding.LayoutContentPlaceholderForAppBinding
import io.reactivex.disposables.Disposable
import io.reactivex.SingleObserver
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
class GalroVelAdapter(
    private val listener: LoginListener,
    private val location: ShareSource,
    private val contentLocation: String
) : HeadAwareItem() {

    /**
     * The result arrives through the observer callbacks. The URI is cached even when it is
     * Uri.EMPTY, compared by identity. Only a different URI with a live context is loaded, cropped
     * to fill and rounded with a 20-pixel radius. A Glide failure shows the same drawable as the
     * placeholder.
     */
    private fun loadImage(imageView: ImageView) {
        AppUtils2.getLatestCameraUriObservable()
            .subscribe(object : SingleObserver<Uri> {
                override fun onSuccess(imagePath: Uri) {
                    AppUtils2.setCachedLatestCameraUri(imagePath)

                    if (imagePath !== Uri.EMPTY && AppUtils2.isContextAlive(context)) {
                        val multi = MultiTransformation(
                            CenterCrop(),
                            RoundedCorners(20)
                        )
                        Glide.with(context).load(imagePath)
                            .transform(multi)
                            .placeholder(R.drawable.ic_image_headless)
                            .error(R.drawable.ic_image_headless)
                            .into(imageView)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    // Adding the subscription to the inherited disposables lets it be disposed
                    // together with the others.
                    disposables.add(d)
                }

                override fun onError(e: Throwable) {
                    BLog.printStackTrace(e)
                }
            })
    }

    /**
     * Ready only when headModule exists and reports no head created; a null headModule gives false
     * through the true default.
     */
    override fun isReady() = !(headModule?.isAnyHeadCreated ?: true)

    override fun createView(parent: ViewGroup): View {

        // KEYBOARD gets the layout without a locked-count view; every other source gets the app
        // layout.
        val view = when (location) {
            ShareSource.KEYBOARD -> {
                ViewHolder(
                    LayoutContentPlaceholderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
            else -> {
                ViewHolder(
                    LayoutContentPlaceholderForAppBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
        }

        view.hiddenView?.setOnClickListener { onLoginClick(it) }
        view.hiddenView?.visibility = View.INVISIBLE
        view.createButton.setOnClickListener { onCreateHeadClick(it) }

        view.apply {
            // Only these two values change the description; any other contentLocation keeps the
            // layout's own text.
            if (contentLocation == "stickers") {
                descriptionText1.setText(R.string.unlock_sticker_pack_by_creating_your_bobble_head_part1)
                descriptionText2.setText(R.string.unlock_sticker_pack_by_creating_your_bobble_head_part2)
            } else if (contentLocation == "gifs") {
                descriptionText1.setText(R.string.unlock_gif_pack_by_creating_your_bobble_head_part1)
                descriptionText2.setText(R.string.unlock_gif_pack_by_creating_your_bobble_head_part2)
            }
        }


        view.imageView?.let { loadImage(it) }

        // Example: position 5 shows a count of 3, while position 2 or lower hides the view. The
        // keyboard binding passes null here, so this step is skipped there.
        view.countText?.let {
            val lockedSize = position - 2
            if (lockedSize <= 0) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                it.text = context.getString(
                    R.string.locked_packed_count,
                    lockedSize
                )
            }
        }


        return view.rootView
    }

    private fun onLoginClick(view: View) {
        listener.login()
    }

    private fun onCreateHeadClick(view: View) {
        injectorCallbacks.createHead()
    }


    /**
     * Gives both bindings one shape. The nullable fields let the keyboard binding pass null for
     * the count view.
     */
    class ViewHolder(
        val hiddenView: View?,
        val createButton: View,
        val imageView: ImageView?,
        val descriptionText1: TextView,
        val descriptionText2: TextView,
        val countText: TextView?,
        val rootView: View
    ) {

        constructor(binding: LayoutContentPlaceholderForAppBinding) : this(
            binding.loginTextView,
            binding.createHeadButton,
            binding.galleryPic,
            binding.descriptionText1,
        binding.descriptionText2,
        binding.lockedPack,
            binding.root
        )

        constructor(binding: LayoutContentPlaceholderBinding) : this(
            binding.loginTextView,
            binding.createHeadButton,
            binding.galleryPic,
            binding.descriptionText1,
            binding.descriptionText2,
            null,
            binding.root
        )
    }
}
