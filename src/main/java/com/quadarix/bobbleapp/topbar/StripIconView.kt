/*
 * A single icon slot of a keyboard top strip. Callers set a type with setIconByType, which picks
 * the light, dark or app drawables and repaints; they then call bindState whenever the input field
 * changes, which applies the theme, repaints and decides visibility. The visibility rules are
 * companion predicates that read input attributes, the container package and preferences, and the
 * static shouldShowIcon gives the same answer as isIconVisible without needing a view. For the
 * super-app type, a remote icon is loaded with Glide and a wobble is queued on a main-thread
 * handler; a reset posted later swaps back to the local drawable with a zoom out and in.
 */
package com.quadarix.bobbleapp.topbar

import app.analytics.PackageFilter2
import app.analytics.ThemeManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.RotateAnimation
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.android.inputmethod.indic.InputAttributes
import com.android.inputmethod.indic.settings.Settings
import com.android.inputmethod.keyboard.KeyboardSwitcher
import com.android.inputmethod.keyboard.intent.LastSuperAppStatus
import com.bumptech.glide.Glide
import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobbleapp.R
import com.quadarix.bobbleapp.customisation.CustomiseState
import com.quadarix.bobblesdk.core.interfaces.GlideRequestListener
import com.quadarix.bobblesdk.core.utils.ContextUtils
import com.quadarix.super_app_module.data.prefs.SuperAppConfigPrefs
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.prefs.CustomisationPrefs
import app.prefs.UiPrefs
import app.share.StatCardManager
import app.topbar.StripPosition

/**
 * The init block runs after the property initialisers, so the image and label references are set
 * before any caller can reach setIconByType or bindState.
 */
class StripIconView : ConstraintLayout {
    /**
     * Null until setIconByType runs. Every branch that checks a specific type fails while it is
     * null.
     */
    private var iconType: IconType? = null
    /**
     * lightIconRes and darkIconRes are used when forKeyboard is true, and appIconRes is used
     * otherwise. Types that assign none of them keep the values set before, which are 0 on a new
     * view.
     */
    private var lightIconRes = 0
    private var darkIconRes = 0
    private var appIconRes = 0
    private var deleted = false
    lateinit var viewType: StripPosition
    /**
     * Set only in the non-reset path of updateSuperAppIcon. It becomes true only when the
     * switcher's last super app has not yet animated, and it is read when the Glide load completes
     * to decide whether a wobble is queued.
     */
    var canAnimate = false

    /**
     * Starts from the ThemeManager theme at construction. Each bindState call overwrites it with
     * its isDark argument before repainting.
     */
    var darkTheme = !ThemeManager.getInstance().currentTheme.isLightTheme()
    /**
     * Must be set before setIconByType, because it decides which resource fields that method
     * fills. Changing it later does not re-pick resources until setIconByType runs again.
     */
    private var forKeyboard = true
    /**
     * Both runnables below are posted on this main-looper handler. Each post first removes any
     * pending copy, so at most one shake and one reset are queued.
     */
    var handlerAnimate = Handler(Looper.getMainLooper())
    /**
     * Reads superAppStatus when it runs, not when it is posted. If a reset cleared the status in
     * the 500 ms gap, no wobble starts.
     */
    var shakeRunnable = Runnable {
        val status = superAppStatus
        val suggestionStrip = status?.superAppOutput?.superApp?.suggestionStrip
        if (suggestionStrip != null) {
            startWobble(
                suggestionStrip.animationDuration,
                status
            )
        }
    }
    /**
     * Posted by startWobble to run when the wobble time ends. updateSuperAppIcon(true) drops the
     * last super app and animates back to the stock icon.
     */
    var resetAnimationRunnable = Runnable { updateSuperAppIcon(true) }
    /**
     * Both zoom animations are loaded once per view and reused. The zoom-out listener is replaced
     * on every reset that plays it.
     */
    private val zoomInAnimation = AnimationUtils.loadAnimation(context, R.anim.zoom_in)
    private val zoomOutAnimation = AnimationUtils.loadAnimation(context, R.anim.zoom_out)

    /**
     * Built on first access. One pass of 800 ms plus 10 restarts gives 11 turns around the centre,
     * 8800 ms in total.
     */
    val rotateAnimation: RotateAnimation by lazy {
        RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            duration = 800L
            repeatCount = 10
            repeatMode = Animation.RESTART
        }
    }

    /**
     * Declared nullable but assigned in init from the inflated layout. loadCampaignIcon
     * dereferences it with !!, while the other methods use safe calls.
     */
    var iconImage: AppCompatImageView? = null
    var languageLabel: AppCompatTextView? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    init {
        // Inflating with attachToRoot true adds the layout's children to this view, and the
        // returned root is this view, so findViewById finds them.
        LayoutInflater.from(context).inflate(R.layout.strip_icon_view, this, true).apply {
            iconImage = findViewById(R.id.topIcon_image)
            languageLabel = findViewById(R.id.languageLabel)
        }
    }

    /**
     * Takes campaign icons from a stored URL, not from resources. A null or empty URL hides the
     * whole view; otherwise Glide loads the URL into the image. bindState calls this for CAMPAIGN
     * and then replaces the visibility with its own result.
     */
    private fun loadCampaignIcon() {
        val iconUrl = BobbleApp.getInstance().bobblePrefs.campaignIconUrl().get()

        visibility = if ((iconUrl).isNullOrEmpty()) {
            GONE
        } else {
            Glide.with(this@StripIconView)
                .load(iconUrl).into(iconImage!!)
            VISIBLE
        }
    }

    /**
     * Runs only for SUPER_APP. It animates the whole view, not just the image, and marks the
     * status as animated so later non-reset updates of the same object leave canAnimate false.
     */
    private fun startWobble(
        seconds: Int,
        status: LastSuperAppStatus?
    ) {
        if (iconType != IconType.SUPER_APP) return

        val anim = AnimationUtils.loadAnimation(context, R.anim.wobble)
        // Converts the configured seconds to milliseconds. The reset is posted after this raw
        // value, so 0 seconds posts the reset with no delay.
        val animationDuration = seconds * 1000
        // Integer division of the clamped time by one wobble pass. With a 250 ms wobble and 3
        // seconds, this gives 3000 / 250 = 12 repeats; 0 seconds is clamped to 1000, giving 4.
        anim.repeatCount = (animationDuration.coerceAtLeast(1000) / anim.duration).toInt()
        startAnimation(anim)


        // Removing first keeps a single pending reset, so a repeated wobble pushes the reset back
        // instead of adding a second one.
        handlerAnimate.removeCallbacks(resetAnimationRunnable)
        handlerAnimate.postDelayed(
            resetAnimationRunnable,
            (animationDuration).toLong()
        )
        status?.let {
            it.hasAnimated = true
        }
    }

    /**
     * In keyboard mode, it shows the image and hides the language label. VOICE and CUSTOMISE
     * delegate and return early because they set their own background, and SUPER_APP goes through
     * updateSuperAppIcon. Any other type takes the light or dark resource.
     */
    private fun refreshIcon() {
        if (forKeyboard) {
            iconImage?.visibility = VISIBLE
            languageLabel?.text = ""
            languageLabel?.visibility = GONE
            if (iconType == IconType.VOICE) {
                showVoiceIcon()
                return
            } else if (iconType == IconType.CUSTOMISE) {
                showCustomiseIcon(false)
                return
            } else if (iconType == IconType.SUPER_APP) {
                updateSuperAppIcon(false)
            } else {
                if (darkTheme) {
                    iconImage?.setImageResource(darkIconRes)
                } else {
                    iconImage?.setImageResource(lightIconRes)
                }
            }
            // The DRAG_VIEW slot keeps its background; every other position is made transparent.
            if (viewType != null && viewType != StripPosition.DRAG_VIEW) {
                setBackgroundColor(Color.TRANSPARENT)
            }
        } else {
            // An appIconRes of 0 means there is no app drawable, so a transparent colour is shown
            // in place of an icon.
            if (appIconRes != 0) {
                iconImage?.visibility = VISIBLE
                languageLabel?.text = ""
                languageLabel?.visibility = GONE
                iconImage?.setImageResource(appIconRes)
            } else {
                iconImage?.setImageResource(R.color.transparent)
            }
        }
    }

    /**
     * Holds the last status whose output carries a super app. The non-reset update sets it, the
     * reset clears it, and shakeRunnable reads it.
     */
    var superAppStatus: LastSuperAppStatus? = null
    /**
     * With reset false, it takes the switcher's current super app. With reset true, it clears the
     * current one and animates back to the stock drawable. In both cases it ends by showing a
     * remote icon if one resolves, else the local drawable.
     */
    private fun updateSuperAppIcon(reset: Boolean) {
        if (iconType != IconType.SUPER_APP) return
        var status: LastSuperAppStatus? = null
        var hadSuperApp = false
        if (!reset) {
            val kbLastSuperApp =
                KeyboardSwitcher.getInstance().lastSuperApp
            // The impression source depends on whether the customise screen is open.
            val source = if (CustomiseState.isCustomising) {
                "kb_top_bar"
            } else {
                "kb_home"
            }
            canAnimate = false
            kbLastSuperApp?.onImpression(source)
            // Compared with == true so a null app or a null flag leaves canAnimate false.
            if (kbLastSuperApp?.hasAnimated?.not() == true) {
                canAnimate = true
            }
            // takeIf returns the same object when its output has a super app, so hasAnimated later
            // set on it is seen by the switcher's copy. Otherwise the result is null and the
            // remote-icon path is skipped.
            status = kbLastSuperApp
                ?.takeIf { it.superAppOutput?.superApp != null }
            superAppStatus = status
        } else {
            // Clears the switcher's record as well. hadSuperApp remembers whether an icon was
            // showing, so the zoom plays only when the picture actually changes.
            KeyboardSwitcher.getInstance().resetLastSuperApp()
            hadSuperApp = superAppStatus != null
            superAppStatus = null
        }
        // After a reset this is always null, so a reset always ends in the local-drawable branch.
        status = superAppStatus
        val resIcon = if (darkTheme) {
            R.drawable.ic_cust_super_apps_dark
        } else {
            R.drawable.ic_cust_super_apps_light
        }
        // Null when any link in the chain is missing. The with block brings ContextUtils'
        // resolveTheme into scope to pick the light or dark variant.
        val iconUrl = status?.superAppOutput?.superApp?.suggestionStrip?.icon
            ?.let { with(ContextUtils) { it.resolveTheme(darkTheme) } }
        if (iconUrl == null) {
            // Plays a zoom out, then sets the stock icon and zooms in. The end callback re-checks
            // the type because setIconByType may have re-typed the view during the animation;
            // clearAnimation first cancels whatever is still running on the image.
            if (reset && hadSuperApp) {
                val iconRes = resIcon
                zoomOutAnimation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        if (iconType != IconType.SUPER_APP) return
                        iconImage?.setImageResource(iconRes)
                        iconImage?.startAnimation(zoomInAnimation)
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                    }
                })
                iconImage?.clearAnimation()
                iconImage?.startAnimation(zoomOutAnimation)
                return
            }
            iconImage?.setImageResource(resIcon)
            return
        }

        // Glide shows the local drawable as a placeholder while loading. When the listener
        // completes and canAnimate is set, a wobble is queued 500 ms later, replacing any pending
        // one.
        iconImage?.let {
            Glide.with(context)
                .load(iconUrl)
                .placeholder(resIcon)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .listener(object : GlideRequestListener() {
                    override fun onComplete(isFirstResource: Boolean) {
                        if (iconType != IconType.SUPER_APP) return
                        if (canAnimate) {
                            handlerAnimate.removeCallbacks(shakeRunnable)
                            handlerAnimate.postDelayed(shakeRunnable, 500)
                        }
                    }
                })
                .into(it)
            return
        }
    }

    /**
     * This table must stay in step with shouldShowIcon. Both list SEE_MORE as true.
     */
    fun isIconVisible(
        containerApp: String,
        languageCode: String,
        inputAttributes: InputAttributes?
    ): Boolean {
        // Outside the keyboard or while customising, every icon except BRAND is shown.
        if ((!CustomiseState.isCustomising && forKeyboard) || iconType == IconType.BRAND) {
            // Each type maps to one companion predicate. SHORTCUTS shares the font rule and
            // MEME_CHAT shares the sticker rule. DUMMY is reached here only when not customising,
            // so it reads false and shows only through the return below. BRAND always enters this
            // branch, even while customising. Example: keyboard mode, not customising, THEME in a
            // phone field gives false.
            return when (iconType) {
                IconType.VOICE -> isNetworkAvailable(containerApp, languageCode, inputAttributes)
                IconType.THEME -> isThemeVisible(inputAttributes, containerApp)
                IconType.YOU_MOJI -> isPortraitTextInput(containerApp, languageCode, inputAttributes)
                IconType.UPDATE_KEYBOARD -> isUpdateRequired(containerApp, languageCode, inputAttributes)
                IconType.CAMPAIGN -> isCampaignVisible(containerApp, languageCode, inputAttributes)
                IconType.FONT -> isFontVisible(containerApp, languageCode, inputAttributes)
                IconType.STICKERS -> isStickerVisible(containerApp, languageCode, inputAttributes)
                IconType.GIFS -> isGifVisible(containerApp, languageCode, inputAttributes)
                IconType.CLIPBOARD -> isClipboardVisible(containerApp, languageCode, inputAttributes)
                IconType.SECURE_VIEW -> isSecureViewVisible(containerApp, languageCode, inputAttributes)
                IconType.CUSTOMISE -> isNonSecureField(containerApp, languageCode, inputAttributes)
                IconType.BRAND -> isBrandVisible(containerApp, languageCode, inputAttributes)
                IconType.SETTINGS -> isSettingsVisible(containerApp, languageCode, inputAttributes)
                IconType.SHAYARIS -> isIconTypeAvailable(IconType.SHAYARIS, containerApp, languageCode, inputAttributes)
                IconType.JOKES -> isIconTypeAvailable(IconType.JOKES, containerApp, languageCode, inputAttributes)
                IconType.QUOTES -> isIconTypeAvailable(IconType.QUOTES, containerApp, languageCode, inputAttributes)
                IconType.SUPER_APP -> isSuperAppVisible(containerApp, languageCode, inputAttributes)
                IconType.MEME_CHAT -> isStickerVisible(containerApp, languageCode, inputAttributes)
                IconType.EMOJIS -> true
                IconType.MORE -> true
                IconType.SHORTCUTS -> isFontVisible(containerApp, languageCode, inputAttributes)
                IconType.LANGUAGE_SWITCH -> isNonSecureInput(containerApp, languageCode, inputAttributes)
                IconType.DUMMY -> isCustomisationEnabled()
                IconType.SOTD -> StatCardManager.hasStoryOfTheDay() && !isPasswordField(inputAttributes)
                IconType.LOCATION -> !isPasswordField(inputAttributes) && CustomisationPrefs.getInstance().canShowShortcutIcon()
                IconType.SEE_MORE -> true
                else -> false
            }
        }
        // Reached in app mode or while customising, for every type except BRAND.
        return true
    }

    /**
     * Sets the theme first so the repaint picks the matching drawable. The visibility set by
     * loadCampaignIcon is then replaced by the predicate result, which is returned so the caller
     * can lay out only the shown icons.
     */
    fun bindState(containerApp: String, languageCode: String, inputAttributes: InputAttributes?, isDark: Boolean): Boolean {
        darkTheme = isDark
        if (iconType == IconType.CAMPAIGN) {
            loadCampaignIcon()
        } else {
            refreshIcon()
        }
        val isEnabled = isIconVisible(containerApp, languageCode, inputAttributes)
        visibility = if (isEnabled) VISIBLE else GONE

        if (iconType == IconType.SECURE_VIEW) {
            (layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            layoutParams = (layoutParams as RelativeLayout.LayoutParams)
        }

        return isEnabled
    }

    /**
     * Shows the back-arrow pair while customising and the menu pair otherwise. It overwrites the
     * light and dark fields set by setIconByType for CUSTOMISE, and refreshIcon calls it again on
     * every repaint.
     */
    fun showCustomiseIcon(isFirst: Boolean) {
        val isCustom = CustomiseState.isCustomising
        lightIconRes = if (isCustom) {
            R.drawable.ic_cust_menu_back_light
        } else {
            R.drawable.ic_cust_menu_light
        }
        darkIconRes = if (isCustom) {
            R.drawable.ic_cust_menu_back_dark
        } else {
            R.drawable.ic_cust_menu_dark
        }
        if (darkTheme) {
            iconImage?.setImageResource(darkIconRes)
        } else {
            iconImage?.setImageResource(lightIconRes)
        }
        setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Each branch fills either the light and dark pair or appIconRes, depending on forKeyboard,
     * and then repaints. CAMPAIGN shares the clipboard drawables here, though bindState loads its
     * icon from the URL. Types with no branch, such as LANGUAGE_SWITCH and SEE_MORE, only store
     * the type.
     */
    fun setIconByType(mIconType: IconType?) {
        iconType = mIconType
        when(iconType) {
            IconType.SETTINGS -> {
                if (forKeyboard) {
                    lightIconRes = R.drawable.ic_cust_setting_light
                    darkIconRes = R.drawable.ic_cust_setting_dark
                } else {
                    appIconRes = R.drawable.ic_cust_setting_app
                }
                refreshIcon()
            }
            IconType.THEME -> {
                if (forKeyboard) {
                    lightIconRes = R.drawable.ic_cust_theme_light
                    darkIconRes = R.drawable.ic_cust_theme_dark
                } else {
                    appIconRes = R.drawable.ic_cust_themes_app
                }
                refreshIcon()
            }
            IconType.VOICE -> {
                if (forKeyboard) {
                    lightIconRes = R.drawable.ic_cust_mic_light
                    darkIconRes = R.drawable.ic_cust_mic_dark
                } else {
                    appIconRes = R.drawable.ic_cust_mic_app
                }
                refreshIcon()
            }
            IconType.YOU_MOJI -> {
                if (forKeyboard) {
                    lightIconRes = R.drawable.ic_cust_seltedor_light
                    darkIconRes = R.drawable.ic_cust_seltedor_dark
                } else {
                    appIconRes = R.drawable.ic_cust_seltedor_app
                }
                refreshIcon()
            }
            IconType.UPDATE_KEYBOARD -> {
                if (forKeyboard) {
                    lightIconRes = R.drawable.icon_update_dark
                    darkIconRes = R.drawable.icon_update_light
                }
                refreshIcon()
            }
            IconType.CAMPAIGN, IconType.CLIPBOARD -> {
                if (forKeyboard) {
                    lightIconRes = R.drawable.ic_cust_clipboard_light
                    darkIconRes = R.drawable.ic_cust_clipboard_dark
                } else {
                    appIconRes = R.drawable.ic_cust_clipboard_app
                }
                refreshIcon()
            }
            IconType.FONT -> {
                if (forKeyboard) {
                    lightIconRes = R.drawable.ic_cust_fonts_light
                    darkIconRes = R.drawable.ic_cust_fonts_dark
                } else {
                    appIconRes = R.drawable.ic_cust_fonts_app
                }
                refreshIcon()
            }
            IconType.STICKERS -> {
                if (forKeyboard) {
                    lightIconRes = R.drawable.ic_cust_stickers_light
                    darkIconRes = R.drawable.ic_cust_stickers_dark
                } else {
                    appIconRes = R.drawable.ic_cust_sticker_app
                }
                refreshIcon()
            }
            IconType.GIFS -> {
                if (forKeyboard) {
                    lightIconRes = R.drawable.ic_cust_gifs_light
                    darkIconRes = R.drawable.ic_cust_gifs_dark
                } else {
                    appIconRes = R.drawable.ic_cust_gifs_app
                }
                refreshIcon()
            }
            IconType.SECURE_VIEW -> {
                if (forKeyboard) {
                    lightIconRes = R.drawable.ic_secure_theme
                    darkIconRes = R.drawable.ic_secure_theme
                }
                refreshIcon()
            }
            IconType.BRAND -> {
                if (forKeyboard) {
                    lightIconRes = R.drawable.icon_hutch
                    darkIconRes = R.drawable.icon_hutch
                } else {
                    appIconRes = R.drawable.icon_hutch
                }
                refreshIcon()
            }
            IconType.MORE -> {
                if (forKeyboard) {
                    lightIconRes = R.drawable.more_icon
                    darkIconRes = R.drawable.more_icon_dark_theme
                }
                refreshIcon()
            }
            IconType.SHAYARIS -> {
                if (forKeyboard) {
                    lightIconRes = R.drawable.ic_cust_shayari_light
                    darkIconRes = R.drawable.ic_cust_shayari_dark
                } else {
                    appIconRes = R.drawable.ic_cust_shayari_app
                }
                refreshIcon()
            }
            IconType.JOKES -> {
                if (forKeyboard) {
                    lightIconRes = R.drawable.ic_cust_jokes_light
                    darkIconRes = R.drawable.ic_cust_jokes_dark
                } else {
                    appIconRes = R.drawable.ic_cust_jokes_app
                }
                refreshIcon()
            }
            IconType.QUOTES -> {
                if (forKeyboard) {
                    lightIconRes = R.drawable.ic_cust_quotes_light
                    darkIconRes = R.drawable.ic_cust_quotes_dark
                } else {
                    appIconRes = R.drawable.ic_cust_quotes_app
                }
                refreshIcon()
            }
            IconType.EMOJIS -> {
                if (forKeyboard) {
                    lightIconRes = R.drawable.ic_cust_emoji_light
                    darkIconRes = R.drawable.ic_cust_emoji_dark
                } else {
                    appIconRes = R.drawable.ic_cust_emoji_app
                }
                refreshIcon()
            }
            IconType.SHORTCUTS -> {
                if (forKeyboard) {
                    lightIconRes = R.drawable.ic_cust_shortcuts_light
                    darkIconRes = R.drawable.ic_cust_shortcuts_dark
                } else {
                    appIconRes = R.drawable.ic_cust_shortcuts_app
                }
                refreshIcon()
            }
            IconType.CUSTOMISE -> {
                if (forKeyboard) {
                    lightIconRes = R.drawable.ic_cust_menu_light
                    darkIconRes = R.drawable.ic_cust_menu_dark
                }
                refreshIcon()
            }
            IconType.DUMMY -> {
                if (forKeyboard) {
                    lightIconRes = R.drawable.ic_plus_icon_light
                    darkIconRes = R.drawable.ic_plus_icon_dark
                } else {
                    appIconRes = 0
                }
                refreshIcon()
            }
            IconType.SOTD -> {
                if (forKeyboard) {
                    lightIconRes = R.drawable.ic_cust_sotd_light
                    darkIconRes = R.drawable.ic_cust_sotd_dark
                } else {
                    appIconRes = R.drawable.ic_cust_sotd_app
                }
                refreshIcon()
            }
            IconType.LOCATION -> {
                if (forKeyboard) {
                    lightIconRes = R.drawable.ic_cust_location_light
                    darkIconRes = R.drawable.ic_cust_location_dark
                } else {
                    appIconRes = R.drawable.ic_cust_location_app
                }
                refreshIcon()
            }
            IconType.SUPER_APP -> {
                if (forKeyboard) {
                    lightIconRes = R.drawable.ic_cust_super_apps_dark
                    darkIconRes = R.drawable.ic_cust_super_apps_light
                } else {
                    appIconRes = R.drawable.ic_super_apps
                }
                refreshIcon()
            }
            IconType.MEME_CHAT -> {
                if (forKeyboard) {
                    lightIconRes = R.drawable.ic_cust_meme_chat_light
                    darkIconRes = R.drawable.ic_cust_meme_chat_dark
                } else {
                    appIconRes = R.drawable.ic_cust_meme_chat_app
                }
                refreshIcon()
            }
            else -> {}
        }
    }

    /**
     * testMode lives in the companion, so enabling it changes every voice icon. The normal path
     * resets the pair to the mic drawables and keeps the DRAG_VIEW background, as refreshIcon
     * does.
     */
    fun showVoiceIcon() {
        if (iconType == IconType.VOICE) {
            if (testMode) {
                iconImage?.setImageDrawable(
                    ContextCompat.getDrawable(this.context, R.drawable.icon_gif_close_selected)
                )
                setBackgroundColor(Color.parseColor("#4D000000"))
            } else {
                lightIconRes = R.drawable.ic_cust_mic_light
                darkIconRes = R.drawable.ic_cust_mic_dark
                if (viewType != null && viewType != StripPosition.DRAG_VIEW && forKeyboard) {
                    setBackgroundColor(Color.TRANSPARENT)
                }
                if (darkTheme) {
                    iconImage?.setImageResource(darkIconRes)
                } else {
                    iconImage?.setImageResource(lightIconRes)
                }
            }
        }
    }

    fun getmIconType(): IconType? = iconType

    fun setDeleted(deleted: Boolean) {
        this.deleted = deleted
    }

    /**
     * Only stores the flag; resources already picked stay until setIconByType runs again.
     */
    fun setForKeyboard(forKeyboard: Boolean) {
        this.forKeyboard = forKeyboard
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    companion object {
        /**
         * Shared by all instances and read only by showVoiceIcon.
         */
        private var testMode = false


        fun setTestMode(enabled: Boolean) {
            testMode = enabled
        }

        /**
         * Same table as isIconVisible, with the keyboard flag passed in. This lets a caller decide
         * for any type without an instance.
         */
        fun shouldShowIcon(
            isForKeyboard: Boolean,
            mIconType: IconType,
            containerApp: String,
            languageCode: String,
            inputAttributes: InputAttributes?
        ): Boolean {
            if ((!CustomiseState.isCustomising && isForKeyboard) || mIconType == IconType.BRAND) {
                return when(mIconType) {
                    IconType.VOICE -> isNetworkAvailable(containerApp, languageCode, inputAttributes)
                    IconType.THEME -> isThemeVisible(inputAttributes, containerApp)
                    IconType.YOU_MOJI -> isPortraitTextInput(containerApp, languageCode, inputAttributes)
                    IconType.UPDATE_KEYBOARD -> isUpdateRequired(containerApp, languageCode, inputAttributes)
                    IconType.CAMPAIGN -> isCampaignVisible(containerApp, languageCode, inputAttributes)
                    IconType.FONT -> isFontVisible(containerApp, languageCode, inputAttributes)
                    IconType.STICKERS -> isStickerVisible(containerApp, languageCode, inputAttributes)
                    IconType.GIFS -> isGifVisible(containerApp, languageCode, inputAttributes)
                    IconType.CLIPBOARD -> isClipboardVisible(containerApp, languageCode, inputAttributes)
                    IconType.SECURE_VIEW -> isSecureViewVisible(containerApp, languageCode, inputAttributes)
                    IconType.CUSTOMISE -> isNonSecureField(containerApp, languageCode, inputAttributes)
                    IconType.BRAND -> isBrandVisible(containerApp, languageCode, inputAttributes)
                    IconType.SETTINGS -> isSettingsVisible(containerApp, languageCode, inputAttributes)
                    IconType.SHAYARIS -> isIconTypeAvailable(mIconType, containerApp, languageCode, inputAttributes)
                    IconType.JOKES -> isIconTypeAvailable(mIconType, containerApp, languageCode, inputAttributes)
                    IconType.QUOTES -> isIconTypeAvailable(mIconType, containerApp, languageCode, inputAttributes)
                    IconType.SUPER_APP -> isSuperAppVisible(containerApp, languageCode, inputAttributes)
                    IconType.MEME_CHAT -> isStickerVisible(containerApp, languageCode, inputAttributes)
                    IconType.EMOJIS -> true
                    IconType.MORE -> true
                    IconType.SHORTCUTS -> isFontVisible(containerApp, languageCode, inputAttributes)
                    IconType.LANGUAGE_SWITCH -> isNonSecureInput(containerApp, languageCode, inputAttributes)
                    IconType.DUMMY -> isCustomisationEnabled()
                    IconType.SOTD -> StatCardManager.hasStoryOfTheDay() && !isPasswordField(inputAttributes)
                    IconType.LOCATION -> !isPasswordField(inputAttributes) && CustomisationPrefs.getInstance().canShowShortcutIcon()
                    IconType.SEE_MORE -> true
                    else -> false
                }
            }
            return true
        }

        private fun isPortraitTextInput(containerApp: String, languageCode: String, inputAttributes: InputAttributes?): Boolean {
            // Reads the orientation from the switcher's application context at call time. An empty
            // container, null attributes, a non-general text field or a password field gives
            // false.
            return !(containerApp).isNullOrEmpty() && KeyboardSwitcher.getInstance().brireRa.applicationContext.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT && inputAttributes != null && inputAttributes.mIsGeneralTextInput && !isPasswordField(inputAttributes)
        }

        private fun isNonSecureInput(containerApp: String, languageCode: String, inputAttributes: InputAttributes?): Boolean {
            // Like isNonSecureField below, but it also rejects password fields.
            return !(containerApp).isNullOrEmpty() && inputAttributes != null && !inputAttributes.isSecureField() && !isPasswordField(inputAttributes)
        }

        private fun isNonSecureField(containerApp: String, languageCode: String, inputAttributes: InputAttributes?): Boolean {
            return !(containerApp).isNullOrEmpty() && inputAttributes != null && !inputAttributes.isSecureField()
        }

        fun isBrandVisible(containerApp: String, languageCode: String, inputAttributes: InputAttributes?): Boolean {
            return UiPrefs.getInstance().isKeyboardPromotionalOffersIconEnabled()
        }

        fun isCampaignVisible(containerApp: String, languageCode: String, inputAttributes: InputAttributes?): Boolean {
            // Also requires the stored campaign URL that loadCampaignIcon reads. So an icon that
            // passes this check always has a URL to load.
            return !(containerApp).isNullOrEmpty() && inputAttributes != null && !isPasswordField(inputAttributes) && !inputAttributes.mIsPhone && !(BobbleApp.getInstance().bobblePrefs.campaignIconUrl().get()).isNullOrEmpty()
        }

        fun isFontVisible(containerApp: String, languageCode: String?, inputAttributes: InputAttributes?): Boolean {
            // languageCode is only checked for null; its value is not used.
            return !(containerApp).isNullOrEmpty() && inputAttributes != null && inputAttributes.mIsGeneralTextInput && languageCode != null && inputAttributes.canShowGifAndStickerIcon && !isPasswordField(inputAttributes)
        }

        fun isIconTypeAvailable(iconType: IconType, containerApp: String, languageCode: String?, inputAttributes: InputAttributes?): Boolean {
            val quickReplyOrder = CustomisationPrefs.getInstance().quickReplyOrder
            // Adds one condition to the font rule: the type must be a key in the saved quick-reply
            // order, so a missing map or key hides it.
            return !(containerApp).isNullOrEmpty() && inputAttributes != null && inputAttributes.mIsGeneralTextInput && languageCode != null && inputAttributes.canShowGifAndStickerIcon && !isPasswordField(inputAttributes) && quickReplyOrder != null && quickReplyOrder.containsKey(iconType)
        }

        fun isSecureViewVisible(containerApp: String, languageCode: String, inputAttributes: InputAttributes?): Boolean {
            // Unlike most rules, this one needs a password field. Search and web fields are
            // excluded.
            return !(containerApp).isNullOrEmpty() && inputAttributes != null && isPasswordField(inputAttributes) && isNotSearchOrWeb(inputAttributes)
        }

        fun isStickerVisible(containerApp: String, languageCode: String, inputAttributes: InputAttributes?): Boolean {
            return !(containerApp).isNullOrEmpty() && inputAttributes != null && inputAttributes.mIsGeneralTextInput && !isPasswordField(inputAttributes) && inputAttributes.canShowGifAndStickerIcon
        }

        fun isSuperAppVisible(containerApp: String, languageCode: String, inputAttributes: InputAttributes?): Boolean {
            // Computed before the emptiness check, so the package filter also sees an empty name.
            val isBrowser = PackageFilter2.getInstance().isBrowserPackage(containerApp)
            // Portrait here comes from Settings, not from the resource configuration used by
            // isPortraitTextInput. Date, email, phone and password fields are excluded. The field
            // must also be a shareable package, allow gifs and stickers, be a browser, or be the
            // one named package.
            return ((!(containerApp).isNullOrEmpty() && SuperAppConfigPrefs.getIsTopBarEnabled() && Settings.getInstance().current.mDisplayOrientation == Configuration.ORIENTATION_PORTRAIT) && inputAttributes != null && !inputAttributes.mIsDate && !inputAttributes.mIsEmail && !inputAttributes.mIsPhone
                    && ((PackageFilter2.getInstance().isShareablePackage(containerApp) || inputAttributes.canShowGifAndStickerIcon) || isBrowser || "com.google.android.googlequicksearchbox" == containerApp)) && !isPasswordField(inputAttributes)
        }

        fun isThemeVisible(inputAttributes: InputAttributes?, containerApp: String): Boolean {
            return !(containerApp).isNullOrEmpty() && inputAttributes != null && !isPasswordField(inputAttributes) && !inputAttributes.mIsPhone
        }

        fun isUpdateRequired(containerApp: String, languageCode: String, inputAttributes: InputAttributes?): Boolean {
            // Compares the two stored version values; equal versions give false.
            return !isPasswordField(inputAttributes) && BobbleApp.getInstance().bobblePrefs.latestAppVersion().get() > BobbleApp.getInstance().bobblePrefs.appVersion().get()
        }

        fun isNetworkAvailable(containerApp: String, languageCode: String, inputAttributes: InputAttributes?): Boolean {
            // The comparison ignores case. Any status other than the no-service value shows the
            // voice icon outside password fields.
            return !isPasswordField(inputAttributes) && !BobbleApp.getInstance().bobblePrefs.voiceServiceStatus().get().equals("no_service", true)
        }

        fun isNotSearchOrWeb(inputAttributes: InputAttributes?): Boolean {
            // Null attributes give false.
            return inputAttributes != null && !inputAttributes.mIsSearch && !inputAttributes.mIsWeb
        }

        fun isPasswordField(inputAttributes: InputAttributes?): Boolean {
            // Null attributes give false, so the rules that check only this (clipboard, settings,
            // update, voice) show their icons when there are no attributes.
            return inputAttributes != null && (inputAttributes.mIsPasswordField || inputAttributes.mIsVisiblePasswordField)
        }

        fun isCustomisationEnabled(): Boolean {
            // Reads the global customise flag at call time.
            return CustomiseState.isCustomising
        }

        fun isClipboardVisible(containerApp: String, languageCode: String, inputAttributes: InputAttributes?): Boolean {
            return !isPasswordField(inputAttributes)
        }

        fun isGifVisible(containerApp: String, languageCode: String, inputAttributes: InputAttributes?): Boolean {
            return false
        }

        fun isSettingsVisible(containerApp: String, languageCode: String, inputAttributes: InputAttributes?): Boolean {
            return !isPasswordField(inputAttributes)
        }
    }
}
