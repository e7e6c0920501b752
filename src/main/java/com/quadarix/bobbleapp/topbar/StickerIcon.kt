/*
 * Draws the sticker button on the top strip and moves it between visual states. Each state setter
 * returns early when its state is already current, otherwise it stores the new state and sets the
 * icon, tint, background and pulse animation. The selected flag on the inner image decides what a
 * tap does. The constructors and the normal state set it, and the cancel and layout-selection
 * states clear it. The cancel state saves a padding object that the normal and layout-selection
 * states later use to restore padding.
 */
package com.quadarix.bobbleapp.topbar

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.analytics.ThemeManager
import app.icons.SlideDirection
import app.icons.StripIconHelper
import app.layoutswitch.LayoutSwitchTracker
import app.selection.TabBackground
import com.android.inputmethod.keyboard.KeyboardSwitcher
import com.quadarix.bobbleapp.R
import databinding.StickerIconBinding
import ime.prediction.ClipboardHistory

import kotlin.math.roundToInt

class StickerIcon : ConstraintLayout {

    /**
     * No setter matches NOT_INITIALISED, so the first call to any setter always applies.
     */
    private enum class StickerState { NORMAL, ACTIVATED, CANCEL, LAYOUT_SELECTION, NOT_INITIALISED }

    private val iconRes: Int = R.drawable.ic_sticker_icon
    private val activatedIconRes: Int = R.drawable.sticker_icon_activated
    private val cancelIconRes: Int = R.drawable.ic_cross_icon
    /**
     * A single drawable is shared and retinted by each state. Property initialisers run after the
     * superclass constructor, so context is already usable here.
     */
    private val backgroundDrawable: Drawable? =
        ContextCompat.getDrawable(context, R.drawable.ic_sticker_icon_back)
    private val pulseAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.pulse)

    /**
     * Assigned only in setCancelState and never cleared, so restorePadding can run again on later
     * normal or layout-selection calls.
     */
    private var pendingCallback: TabBackground.ViewPaddingState? = null
    /**
     * Inflated before either constructor body runs, so both bodies can use binding.sticker.
     */
    private val binding: StickerIconBinding =
        StickerIconBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding.sticker.setImageResource(iconRes)
        binding.sticker.tag = IconType.STICKERS
        binding.sticker.isSelected = true
        binding.sticker.setOnClickListener(::onIconClicked)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        binding.sticker.setImageResource(iconRes)
        binding.sticker.tag = IconType.STICKERS
        binding.sticker.isSelected = true
        binding.sticker.setOnClickListener(::onIconClicked)
    }

    /**
     * Declared after the constructors but initialised before their bodies, like every property
     * initialiser here; both are used only by setCancelState.
     */
    private val paddingSmall =
        context.resources.getDimension(R.dimen._11sdp).roundToInt()

    private val paddingLarge =
        context.resources.getDimension(R.dimen._13sdp).roundToInt()

    private fun onIconClicked(view: View) {
        // When selected, the tap goes to the strip listener sliding right. When unselected (the
        // cross icon), it records a layout-added event and returns to the keyboard view.
        if (binding.sticker.isSelected) {
            StripIconHelper.handleIconTap(
                view,
                KeyboardSwitcher.getInstance().suggestionStrip?.stripViewListsner,
                SlideDirection.RIGHT
            )
        } else {
            LayoutSwitchTracker.trackKeyboardLayoutAdded(
                true,
                "mr",
                emptyList(),
                KeyboardSwitcher.getInstance().areArrowButtonUsed()
            )
            KeyboardSwitcher.getInstance().showKeyboardView(false)
        }
    }

    private var state = StickerState.NOT_INITIALISED

    fun setNormalState() {
        if (state == StickerState.NORMAL) return
        state = StickerState.NORMAL
        binding.sticker.isSelected = true
        binding.sticker.setImageResource(iconRes)
        backgroundDrawable?.setTint(
            Color.parseColor(
                ThemeManager.getInstance().getCurrentTheme().bobbleBar
            )
        )
        background = backgroundDrawable
        pendingCallback?.restorePadding()
        stopPulse()
    }

    fun setActivatedState() {
        // A null clip counts as length 0 and activates. For example, 48 characters activates the
        // icon, while 49 or more falls back to the normal state.
        if ((ClipboardHistory.getInstance().clipboardText?.length ?: 0) >= 49) {
            setNormalState()
            return
        }

        // Tint and background are applied before the early return, so a repeated call while
        // already activated still recolours the background.
        backgroundDrawable?.setTint(
            ContextCompat.getColor(context, R.color.activated_sticker_back_color)
        )
        background = backgroundDrawable

        if (state == StickerState.ACTIVATED) return
        state = StickerState.ACTIVATED
        binding.sticker.setImageResource(activatedIconRes)
        startPulse()
    }

    fun setCancelState(useLightTint: Boolean) {
        if (state == StickerState.CANCEL) return
        state = StickerState.CANCEL
        binding.sticker.isSelected = false
        binding.sticker.setImageResource(cancelIconRes)

        // Created from this view before the padding change below; later states call restorePadding
        // on it.
        pendingCallback = TabBackground.ViewPaddingState(this)

        val initTint = binding.sticker.drawable
        val tintColor = if (useLightTint) {
            Color.WHITE
        } else {
            Color.BLACK
        }

        initTint?.setTint(tintColor)
        // Left and right padding become the small and large sizes, and the top and bottom padding
        // are kept.
        setPadding(paddingSmall, paddingTop, paddingLarge, paddingBottom)
        // The cancel state shows only the tinted cross, with no background.
        background = null
        stopPulse()
    }

    fun setLayoutSelectionState(useLightTint: Boolean) {
        if (state == StickerState.LAYOUT_SELECTION) return

        // This is the only state setter that forces the view visible.
        if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
        }
        state = StickerState.LAYOUT_SELECTION
        binding.sticker.isSelected = false
        binding.sticker.setImageResource(cancelIconRes)
        pendingCallback?.restorePadding()

        val initTint = binding.sticker.drawable
        val tintColor = if (useLightTint) {
            Color.WHITE
        } else {
            Color.BLACK
        }

        initTint?.setTint(tintColor)
        backgroundDrawable?.setTint(
            Color.parseColor(
                ThemeManager.getInstance().getCurrentTheme().bobbleBar
            )
        )
        background = backgroundDrawable
        stopPulse()
    }

    /**
     * Tints whatever background is current. In the cancel state the background is null, so nothing
     * happens, and otherwise the tint lasts until the next setter retints it.
     */
    fun tintBackground(it: Int) {
        background?.setTint(it)
    }

    /**
     * Reuses the one pulse animation loaded at construction; stopPulse ends it by clearing the
     * image's animation.
     */
    fun startPulse() {
        binding.sticker.startAnimation(pulseAnimation)
    }

    fun stopPulse() {
        binding.sticker.clearAnimation()
    }
}
