/*
 * Draws a pill with a title and an icon for an App's suggestion strip, inside a bordered, rounded
 * background. The constructor reads default styling from XML attributes, falling back to
 * resources, and resetDefaults copies those defaults into the working fields. setSuggestionPill
 * resets to the defaults and then lets the strip's visual settings override text, color, font,
 * icon and border values. applyDrawingParams then writes the working fields into the background
 * GradientDrawable. A font download runs through a CompositeDisposable that is cleared on detach,
 * and pendingFontUrl lets onAttachedToWindow restart a download that was cut off.
 */
package com.quadarix.super_app_module.sdk.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.executor.BobbleSchedulers
import com.quadarix.bobblesdk.core.utils.ContextUtils
import com.quadarix.bobblesdk.core.utils.ViewUtil
import com.quadarix.super_app_module.R
import com.quadarix.super_app_module.data.models.App
import com.quadarix.super_app_module.data.models.BorderType
import com.quadarix.super_app_module.domain.SuperAppEventLogger
import com.quadarix.super_app_module.sdk.SuperAppActionHandler
import app.ui.bindings.SuggestionPillBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.rx2.rxSingle
import io.reactivex.disposables.CompositeDisposable

class SuperAppSuggestionPillView : ConstraintLayout {
    private val binding: SuggestionPillBinding
    /**
     * Last App bound; setSuggestionPill compares against it with == and skips all work when it is
     * the same.
     */
    private var superApp: App? = null
    private val disposable = CompositeDisposable()
    /**
     * Set when a font download starts and cleared only when it delivers, so a download disposed by
     * detaching can be restarted on the next attach.
     */
    private var pendingFontUrl: String? = null

    /**
     * source and fieldType are read when the icon's onImpression callback fires, not when the pill
     * is bound.
     */
    var source: SuperAppActionHandler.Source? = null
    var fieldType: String? = null

    /**
     * Working style values that applyDrawingParams draws from; resetDefaults refills them and
     * setSuggestionPill then overrides them.
     */
    private var borderType: BorderType = BorderType.DASHED
    private var borderColor: Int = 0
    private var radius: Int = 0
    private var internalBackgroundColor: Int = 0
    private var borderDashSize: Float = 0f
    private var textColor: Int = 0
    private var borderWidth: Float = 0f

    /**
     * Defaults read once in the constructor and never changed afterwards.
     */
    private var defaultBorderType: BorderType = BorderType.DASHED
    private var defaultBorderColor: Int = 0
    private var defaultInternalBackgroundColor: Int = 0
    private var defaultRadius: Int = 0
    private var defaultBorderDashSize: Float = 0f
    private var defaultBorderWidth: Float = 0f
    private var defaultTextColor: Int = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = SuggestionPillBinding.inflate(LayoutInflater.from(context), this)

        // applyDrawingParams only styles this background when it is a GradientDrawable; with any
        // other drawable it does nothing.
        setBackgroundResource(R.drawable.super_app_pill_background)

        val attrsArray =
            context.obtainStyledAttributes(attrs, R.styleable.SuperAppSuggestionPillView)
        defaultBorderColor = attrsArray.getColor(
            R.styleable.SuperAppSuggestionPillView_sapDefaultBorderColor,
            ContextCompat.getColor(context, R.color.super_app_pill_default_border_color)
        )
        // -1 marks the attribute as absent, which keeps DASHED; any other value is used as an
        // ordinal into BorderType.values(), so the XML values must match the enum's declaration
        // order.
        val type = attrsArray.getInt(
            R.styleable.SuperAppSuggestionPillView_sapDefaultBorderType,
            -1
        )

        if (type != -1) {
            defaultBorderType = BorderType.values()[type]
        }

        defaultInternalBackgroundColor = attrsArray.getColor(
            R.styleable.SuperAppSuggestionPillView_sapBackgroundColor,
            ContextCompat.getColor(context, R.color.super_app_pill_default_background_color)
        )
        // The pixel dimension is truncated to Int, so 12.7px becomes a 12px radius.
        defaultRadius = attrsArray.getDimension(
            R.styleable.SuperAppSuggestionPillView_sapCornerRadius,
            context.resources.getDimension(R.dimen.super_app_pill_default_radius)
        ).toInt()

        defaultBorderWidth =
            attrsArray.getDimension(
                R.styleable.SuperAppSuggestionPillView_sapDefaultBorderWidth,
                context.resources.getDimension(R.dimen.super_app_pill_stroke_width)
            )

        defaultTextColor =
            attrsArray.getColor(
                R.styleable.SuperAppSuggestionPillView_sapDefaultTextColor,
                context.resources.getColor(R.color.super_app_pill_default_text_color)
            )

        defaultBorderDashSize = attrsArray.getDimension(
            R.styleable.SuperAppSuggestionPillView_sapDefaultBorderDashSize,
            context.resources.getDimension(R.dimen.super_app_pill_stroke_dash_size)
        )


        attrsArray.recycle()
        // Runs after recycle because every default has already been copied out of the TypedArray;
        // it also draws the initial border.
        resetDefaults()

    }


    private fun applyDrawingParams() {
        val gradientDrawable = background as? GradientDrawable ?: return
        when (borderType) {
            BorderType.DASHED -> {
                // borderDashSize is used for both dash length and gap, so a value of 6px gives 6px
                // dashes separated by 6px gaps.
                gradientDrawable.setStroke(
                    borderWidth.toInt(),
                    borderColor,
                    borderDashSize,
                    borderDashSize
                )
            }

            BorderType.SOLID -> {
                gradientDrawable.setStroke(borderWidth.toInt(), borderColor)
            }

            else -> {}
        }

        // Corner radius and fill are applied for every border type, including types that leave the
        // stroke untouched.
        gradientDrawable.cornerRadius = radius.toFloat()
        gradientDrawable.setColor(ColorStateList.valueOf(internalBackgroundColor))
    }

    /**
     * Restores all working fields so a newly bound app does not inherit the previous app's border,
     * colors or radius, then redraws.
     */
    private fun resetDefaults() {
        borderColor = defaultBorderColor
        borderType = defaultBorderType
        borderDashSize = defaultBorderDashSize
        borderWidth = defaultBorderWidth
        textColor = defaultTextColor
        radius = defaultRadius
        internalBackgroundColor = defaultInternalBackgroundColor

        binding.icon.reset()
        applyDrawingParams()
    }

    // Loads the font on the io scheduler, falling back to the default typeface, and applies it on the main thread
    private fun setFont(fontUrl: String) {
        // Without a font downloader it returns before recording pendingFontUrl, so nothing is
        // retried on attach.
        val fontDownloader = BobbleCoreSDK.getFontDownloader() ?: return
        pendingFontUrl = fontUrl
        disposable.add(
            rxSingle {
                // A null typeface falls back to Typeface.DEFAULT, so the subscriber always
                // receives a value.
                fontDownloader.getFontTypeface(fontUrl, -1L)
                    ?: Typeface.DEFAULT
            }.subscribeOn(BobbleSchedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe { typeface ->
                pendingFontUrl = null
                binding.title.typeface = typeface
            }
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A size of zero means onDetachedFromWindow has cleared the subscriptions, so the cut-off
        // download is restarted; a load that is still tracked is not started twice.
        if (disposable.size() == 0) pendingFontUrl?.let { setFont(it) }
    }

    override fun onDetachedFromWindow() {
        // Disposing the in-flight load skips its subscriber, which leaves pendingFontUrl set for
        // the next attach.
        disposable.clear()
        super.onDetachedFromWindow()
    }

    fun setSuggestionPill(superApp: App) {
        if (this.superApp == superApp) {
            return
        }
        this.superApp = superApp
        // Cancels the previous app's font load so that it cannot set a typeface on this app's
        // title.
        disposable.clear()
        pendingFontUrl = null
        // With no strip it returns before resetDefaults, so the title, icon and border keep their
        // previous state.
        val suggestionStrip = superApp.suggestionStrip ?: return
        this.resetDefaults()
        if (suggestionStrip.text.isNullOrEmpty()) {
            binding.title.visibility = View.GONE
        } else {
            binding.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            binding.title.visibility = View.VISIBLE
            val resolvedSuggestionString = with(ContextUtils) { suggestionStrip.text.resolveLocale(context) }

            // The text can be non-empty and still resolve to null or empty for the current locale,
            // which also hides the title.
            if (resolvedSuggestionString.isNullOrEmpty()) {
                binding.title.visibility = View.GONE
            } else {
                binding.title.visibility = View.VISIBLE
                binding.title.text = resolvedSuggestionString
                // Records whether the theme-resolved color was applied; the lambda's textColor
                // shadows the field of the same name.
                var isSet = false
                suggestionStrip.visualSettings?.textColor?.also { textColorMap ->
                    with(ContextUtils) { textColorMap.resolveTheme(binding.title.context) }?.also { textColor ->
                        isSet = true
                        binding.title.setTextColor(
                            textColor
                        )
                    }
                }

                // Falls back to the field, which resetDefaults has just set to defaultTextColor.
                if (!isSet) {
                    binding.title.setTextColor(textColor)
                }

                // resetDefaults does not touch the typeface, so a strip without textFont leaves
                // the title with whatever typeface it had before.
                suggestionStrip.visualSettings?.textFont?.also {
                    setFont(it)
                }

            }
            // The layout is requested on a later frame so the title is measured again with its new
            // text and size.
            binding.title.post { binding.title.requestLayout() }
        }

        suggestionStrip.icon?.let {
            Glide.with(this)
                .load(
                    with(ContextUtils) { it.resolveTheme(context) }
                ).into(binding.icon)
        }

        binding.icon.shouldLoadExternally = true

        // The lambda captures this call's superApp parameter.
        binding.icon.onImpression = {
            SuperAppEventLogger.logSuggestionPillDisplayed(
                superApp,
                fieldType,
                source
            )
        }

        // Each border setting overrides its field only when present; absent settings keep the
        // defaults from resetDefaults.
        suggestionStrip.visualSettings?.border?.type?.also {
            borderType = it
        }
        suggestionStrip.visualSettings?.border?.color?.also {
            with(ContextUtils) { it.resolveTheme(context) }?.also { color -> borderColor = color }
        }
        suggestionStrip.visualSettings?.border?.dashInterval?.also {
            // Dash interval and width stay Float pixels, while radius below is truncated to Int.
            borderDashSize = ViewUtil.dpToPx(
                it.toFloat(),
                context
            ).toFloat()
        }
        suggestionStrip.visualSettings?.border?.width?.also {
            borderWidth = ViewUtil.dpToPx(
                it.toFloat(),
                context
            ).toFloat()
        }
        suggestionStrip.visualSettings?.backgroundColor?.also {
            with(ContextUtils) { it.resolveTheme(context) }
                ?.also { color -> internalBackgroundColor = color }
        }
        suggestionStrip.visualSettings?.border?.radius?.also {
            radius =
                ViewUtil.dpToPx(
                    it.toFloat(),
                    context
                ).toInt()
        }



        // Runs last so the drawable reflects every override made above.
        applyDrawingParams()

    }

    /**
     * Clones the current constraints, caps the title's width at maxWidth pixels, and reapplies the
     * set to this layout.
     */
    fun setTextMaxWidth(maxWidth: Int) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        constraintSet.constrainMaxWidth(binding.title.id, maxWidth)
        constraintSet.applyTo(this)
    }

    /**
     * Resets only the icon; text and border styling stay as they are.
     */
    fun resetImpression() {
        binding.icon.reset()
    }

}
