/*
 * Hosts the head-creation UI: a header whose height share comes from stored preferences, a
 * circular preview that switches between a live camera feed, a loaded image and an error state,
 * and a container holding one screen at a time. Callers drive it by toggling those preview states,
 * swapping screens, and controlling the loading text and a circular progress bar. The theme and
 * keyboard flags must be set before applyTheme runs, which the first constructor does; the
 * attribute-set constructor keeps their defaults. Back and close taps go to the optional listener.
 */
package com.quadarix.bobblesdk.headcreation.custom

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.quadarix.bobblesdk.core.interfaces.GlideRequestListener
import com.quadarix.bobblesdk.headcreation.R
import com.quadarix.bobblesdk.headcreation.databinding.HeadCreationViewBinding
import com.quadarix.bobblesdk.headcreation.prefrences.HeadCreationPreferences
import com.quadarix.bobblesdk.headcreation.screens.BaseScreen
import io.reactivex.disposables.CompositeDisposable

class HeadCreationView : ConstraintLayout {
    /**
     * Inflated into this view by both constructors; every method reaches its children through it.
     */
    val binding: HeadCreationViewBinding
    /**
     * Same view as binding.cameraPreview; setCameraClickListener attaches taps to it.
     */
    val cameraPreviewView : PreviewView
    /**
     * Scale used by setPreviewImage; only CENTER_INSIDE gets padding in loadImage.
     */
    private val scaleType = ImageView.ScaleType.CENTER_CROP
    var listener: HeadCreationListener? = null

    /**
     * Returns the laid-out height, so it is 0 before the first layout pass.
     */
    val screenContainerHeight: Int
        get() = binding.container.height
    private val disposables = CompositeDisposable()

    fun showEmptyState() {
        binding.previewContainer.visibility = View.INVISIBLE
        binding.errorLogo.visibility = View.VISIBLE
        binding.container.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    fun showImage() {
        binding.previewView.visibility = View.VISIBLE
        binding.cameraPreview.visibility = View.INVISIBLE
        binding.previewContainer.visibility = View.VISIBLE
        binding.errorLogo.visibility = View.GONE
        // A height of 0 in a ConstraintLayout means match constraint, so the container fills the
        // space its constraints allow instead of wrapping its screen as in showEmptyState.
        binding.container.layoutParams.height = 0
    }
    /**
     * Read only by applyTheme, so changing either flag later has no effect until applyTheme is
     * called again.
     */
    var darkTheme = false
    var fromKeyboard = false
    /**
     * The flags are assigned before applyTheme so it picks the keyboard height and dark colors.
     */
    constructor(context: Context, sDarkTheme: Boolean, isFromKeyboard: Boolean) : super(context) {
        binding = HeadCreationViewBinding.inflate(LayoutInflater.from(context), this)
        cameraPreviewView = binding.cameraPreview
        darkTheme = sDarkTheme
        fromKeyboard = isFromKeyboard
        applyTheme(context)
    }

    /**
     * This path never sets the flags, so applyTheme uses the light theme and the app height
     * preference.
     */
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        binding = HeadCreationViewBinding.inflate(LayoutInflater.from(context), this)
        cameraPreviewView = binding.cameraPreview
        applyTheme(context)
    }

    /**
     * Clears the previous screen first, so the container holds exactly one, sized to fill it.
     */
    fun addScreen(headCreationScreen: BaseScreen) {
        binding.container.removeAllViews()
        headCreationScreen.getView().layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        binding.container.addView(headCreationScreen.getView())
    }

    fun hideOverlay() {
        binding.previewLoading.visibility = View.GONE
        binding.previewTitle.visibility = View.GONE
        // Undoes the overlay color and loading views set by setLoading.
        binding.circularMaskView.overlayColor = android.R.color.transparent
    }

    fun hideProgress() {
        binding.circularProgressBar.visibility = View.GONE
        // Also cancels the running animation, unlike stopProgress, which only drops the finish
        // listener.
        binding.circularProgressBar.cancelAnimation()
    }

    fun applyTheme(context: Context) {
        val bottomMargin: Float
        // The preference is a fraction of the parent height, because it is used directly as
        // matchConstraintPercentHeight.
        if (fromKeyboard) bottomMargin = HeadCreationPreferences.getHeadCreationViewHeightKeyboard()
        else bottomMargin = HeadCreationPreferences.getHeadCreationViewHeightApp()
        val params = binding.headLayout.layoutParams as ConstraintLayout.LayoutParams
        params.matchConstraintPercentHeight = bottomMargin
        // For example, 0.6 gives 60, then (60 - 50) * 0.625 + 50 = 56.25, truncated to 56, so 0.56
        // of the width; 0.9 gives 75, clamped to 70. On a 1080 px wide screen, 0.56 yields a
        // radius of 302.4 px.
        val percentageOfHeight = clampHeightPercent(bottomMargin * 100)
        (binding.previewContainer.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth =
            percentageOfHeight
        // Radius is half of the container's width on screen
        binding.previewContainer.radius =
            context.resources.displayMetrics.widthPixels * percentageOfHeight / 2
        // Dark and light branches set the same five things: title color, header background, back
        // icon, and the error logo's title and subtitle colors.
        if (darkTheme) {
            binding.title.setTextColor(
                ContextCompat.getColor(
                    context, R.color.NinetyPercentWhite
                )
            )
            binding.headLayout.setBackgroundResource(R.drawable.create_head_back_dark)
            binding.backButton.setImageResource(R.drawable.s2_noun_back_30451_copy)
            binding.errorLogo.setTitleTextColor(
                ContextCompat.getColor(
                    context, R.color.white
                )
            )
            binding.errorLogo.setSubtitleTextColor(
                ContextCompat.getColor(
                    context, R.color.white
                )
            )
        } else {
            binding.title.setTextColor(
                ContextCompat.getColor(
                    context, R.color.black
                )
            )
            binding.headLayout.setBackgroundResource(R.drawable.create_head_back)
            binding.backButton.setImageResource(R.drawable.s2_back_light)
            binding.errorLogo.setTitleTextColor(
                ContextCompat.getColor(
                    context, R.color.black
                )
            )
            binding.errorLogo.setSubtitleTextColor(
                ContextCompat.getColor(
                    context, R.color.black_transparent_80
                )
            )
        }
        binding.backButton.setOnClickListener {
            listener?.onBackPressed()
        }
        // dummyView is the only trigger for onClose.
        binding.dummyView.setOnClickListener {
            listener?.onClose()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.dispose()
    }

    /**
     * Hides the bar and removes its finish listener without cancelling the animation.
     */
    fun stopProgress() {
        binding.circularProgressBar.visibility = View.GONE
        binding.circularProgressBar.clearFinishListener()
    }

    /**
     * Both arguments are string resource ids for the error logo that showEmptyState reveals.
     */
    fun setTitleAndSubtitle(title: Int, subtitle: Int) {
        binding.errorLogo.setTitleText(title)
        binding.errorLogo.setSubtitleText(subtitle)
    }

    fun setTitleText(text: String) {
        binding.title.text = text
    }

    fun setTitleText(i: Int) {
        binding.title.setText(i)
    }

    // Maps the head layout height percent onto a preview size between 50% and 70%
    private fun clampHeightPercent(heightPercent: Float) =
        ((heightPercent - 50) * 0.625f + 50).toInt().coerceIn(50, 70) / 100f

    fun setCameraClickListener(listener: View.OnClickListener?) {
        cameraPreviewView.setOnClickListener(listener)
    }

    fun hideCameraButton() {
        binding.backButton.visibility = View.INVISIBLE
    }

    fun setPreviewImage(uri: Uri) {
        loadImage(uri, scaleType)
    }

    /**
     * Other scale types reset padding to zero, so padding from an earlier CENTER_INSIDE load does
     * not linger.
     */
    fun loadImage(uri: Uri, scaleType: ImageView.ScaleType) {
        binding.previewView.scaleType = scaleType
        if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
            val padding = resources.getDimension(R.dimen.padding_final_head).toInt()
            binding.previewView.setPadding(padding, padding, padding, padding)
        } else {
            binding.previewView.setPadding(0, 0, 0, 0)
        }
        // onComplete runs whether or not the load succeeded, and either way switches the circle to
        // image mode through showImage.
        Glide.with(context).load(uri).listener(object : GlideRequestListener() {
            override fun onComplete(success: Boolean) {
                showImage()
            }
        }).into(binding.previewView)
    }

    /**
     * The title hides when no resource is given, but the overlay color is set on every call, even
     * when loading is being hidden.
     */
    fun setLoading(showLoading: Boolean, stringResource: Int? = null) {
        val visibility = if(showLoading) View.VISIBLE else View.GONE
        binding.previewLoading.visibility = visibility
        if(stringResource == null)
            binding.previewTitle.visibility = View.GONE
        else {
            binding.previewTitle.visibility = View.VISIBLE
            binding.previewTitle.setText(stringResource)
        }
        // This overlay stays until hideOverlay resets it.
        binding.circularMaskView.overlayColor = R.color.black_transparent_40
    }

    /**
     * Shows the bar and animates it to full over l, forwarding the listener to the bar.
     */
    fun showProgress(l: Long, listener: CircularProgressBar.ProgressFinishListener) {
        binding.circularProgressBar.visibility = View.VISIBLE
        binding.circularProgressBar.animateToFull(l, listener)
    }

    /**
     * The integer is passed to the bar as a float with no range check here.
     */
    fun setProgress(progress: Int) {
        binding.circularProgressBar.setProgress(progress.toFloat())
    }

    /**
     * Mirror of showImage: the camera feed is shown, the image view is hidden, and the container
     * again uses match constraint.
     */
    fun showCamera() {
        binding.previewView.visibility = View.INVISIBLE
        binding.cameraPreview.visibility = View.VISIBLE
        binding.previewContainer.visibility = View.VISIBLE
        binding.errorLogo.visibility = View.GONE
        binding.container.layoutParams.height = 0
    }

    fun showCameraButton() {
        binding.backButton.visibility = View.VISIBLE
    }

    /**
     * Nothing in this view hides the hint animation again.
     */
    fun showHintView() {
        binding.animationView.visibility = View.VISIBLE
    }

    /**
     * onBackPressed comes from the back button wired in applyTheme, which hideCameraButton makes
     * invisible.
     */
    interface HeadCreationListener {
        fun onBackPressed()
        fun onClose()
    }
}
