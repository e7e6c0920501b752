/*
 * Hosts a keyboard panel that switches one content frame between emoji, GIF, sticker, movie GIF
 * and meme chat views, chosen by a bottom row of tab icons. The constructor inflates the layout,
 * detaches the frame from the main keyboard view, loads a landing tab and then themes the icons.
 * Each load method clears the frame, builds a fresh content view, logs a landing event naming the
 * tab just left, and moves the tab highlight. mCurrentView and mVisitedContent are shared by every
 * load method and by the click handler. When the panel leaves the window, the visited set goes to
 * the owner's listener.
 */
package com.android.inputmethod.keyboard.gifAndSticker

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.analytics.AnalyticsLogger
import app.analytics.ThemeManager
import app.galrovel.ContentPackFactory
import app.galrovel.LoginListener
import app.prefs.ContentSuggestionPrefs
import app.prefs.KillSwitchPrefs
import app.prefs.ReferralPrefs2
import app.util.AnalyticsKeys
import app.util.AppUtils2
import app.util.Constants
import app.util.DebugLog
import com.android.inputmethod.keyboard.KeyboardSwitcher
import com.android.inputmethod.keyboard.emoji.EmojiViewLoader
import com.android.inputmethod.keyboard.gifMovies.MovieGifEventUtils
import com.android.inputmethod.keyboard.gifMovies.constants.BuggyType
import com.android.inputmethod.keyboard.gifMovies.customView.GifMoviesView
import com.android.inputmethod.keyboard.gifMovies.interfaces.GIFViewListener
import com.android.inputmethod.keyboard.gifMovies.interfaces.GifMoviesContainerListener
import com.android.inputmethod.keyboard.gifMovies.interfaces.MemeBuggyContentListenerImpl
import com.android.inputmethod.keyboard.gifMovies.interfaces.MovieGifBuggyListenerImpl
import com.android.inputmethod.keyboard.gifs.GifsViewLoader
import com.android.inputmethod.latin.utils.LocaleUtils
import com.quadarix.bobbleapp.R
import com.quadarix.bobbleapp.model.Theme
import com.quadarix.bobbleapp.services.BrireRa
import com.quadarix.bobblesdk.content.ui.interfaces.StickerShareCallbacks
import com.quadarix.bobblesdk.content.ui.sdk.BobbleStickerView
import com.quadarix.bobblesdk.content.ui.views.CustomStickerPackView
import com.quadarix.bobblesdk.core.utils.ContextUtils
import com.quadarix.bobblesdk.headcreation.sdk.views.HeadFloatingIconImpl
import org.json.JSONObject

/**
 * Built in code only, so the single-argument view constructor is suppressed. Fields declared above
 * the init block are set before it runs. Because theme and mCurrentView sit above init, they hold
 * real values when init and the load methods read them; moving them below init would leave them
 * unset during construction.
 */
@SuppressLint("ViewConstructor")
class GifAndStickerContainer(
    private val mContext: Context,
    private val gifAndStickerOnClickListener: GifAndStickerOnClickListener,
    private val layoutHeight: Int,
    private val keyboardSwitcher: KeyboardSwitcher,
    mMainKeyboardView: View,
    defaultLanding: String,
    private val mLatinIME: BrireRa,
    mTag: String,
    private val emojiType: Int,
    private val currentEmoji: LinkedHashSet<String>, deepLinkExtras: Bundle?,
    private val optionalSearchText: String
) : ConstraintLayout(mContext, null), View.OnClickListener, GIFViewListener,
    LoginListener {

    /**
     * Each lateinit content holder is replaced on every load of its tab. An isInitialized check
     * guards every access, so a tab that was never opened is skipped.
     */
    private lateinit var mEmojiViewLoader: EmojiViewLoader
    private lateinit var gifMoviesView: GifMoviesView
    private lateinit var memeChatGifView: GifMoviesView
    private lateinit var mGIFsViewLoader: GifsViewLoader
    private val TAG = "GifAndStickerContainer"
    private var isHeadClick = false

    /**
     * Holds one of the companion tag strings. It starts at KEYBOARD, so the first landing event
     * logs "keyboard_view" as the previous screen. It is compared with != on string contents, so
     * every tag in the companion must be distinct.
     */
    private var mCurrentView: String = KEYBOARD
    /**
     * Read once here and used for all later light or dark choices, so a theme change after
     * construction is not picked up unless this property is reassigned.
     */
    var theme: Theme = ThemeManager.getInstance().currentTheme
    /**
     * A set, so opening the same tab twice records it once; it is handed to the listener in
     * onDetachedFromWindow.
     */
    private val mVisitedContent = mutableSetOf<String>()

    init {
        // Inflating with this as the root attaches the layout's children directly to the
        // container, so the findViewById calls below resolve inside it.
        val inflater =
            mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.gif_and_sticker_container, this)
        // Runs before any tab is loaded, so the content frame is detached from the main keyboard
        // view before new content is added to it.
        removeUnusedView(mMainKeyboardView)
        // The movie GIF tab is hidden when the current package name contains the fixed substring,
        // and shown otherwise.
        val languageName =
            KeyboardSwitcher.getInstance().currentPackageName
        if (languageName.contains("marathi.keyboard.marathi.stickers.app")) {
            findViewById<AppCompatImageView>(R.id.iv_gif_movies).visibility = View.GONE
        } else {
            findViewById<AppCompatImageView>(R.id.iv_gif_movies).visibility = View.VISIBLE
        }
         // The meme chat tab is shown only when the kill-switch preference returns true; the same
         // preference picks the meme view over movie GIFs in the landing choice below.
         findViewById<AppCompatImageView>(R.id.iv_meme_gif_movies).visibility =
             if (KillSwitchPrefs.getInstance().isMemeChatKillSwitch()) VISIBLE else GONE
        // Landing selection: with mTag "StickerorGif", a landing of "movie_gifs" opens meme chat
        // or movie GIFs, "gifs" opens GIFs, and any other value, such as "stickers", opens
        // stickers with the deep link extras. Any other mTag opens emoji. The extras reach only
        // this first sticker load; tab clicks load stickers with a null bundle.
        if (mTag == "StickerorGif") {
            if (defaultLanding == "movie_gifs") {
                if (KillSwitchPrefs.getInstance().isMemeChatKillSwitch()) {
                    loadMemeGifMoviesView()
                } else {
                    loadGifMoviesView()
                }
            } else if (defaultLanding == "gifs") {
                loadGifView()
            } else {
                loadStickerView(deepLinkExtras)
            }
        } else {
            loadEmojiView()
        }
        findViewById<AppCompatImageView>(R.id.iv_gif).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.iv_sticker).setOnClickListener(this)
        findViewById<HeadFloatingIconImpl>(R.id.iv_add_head).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.iv_keyboard_gif).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.iv_emoji).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.iv_gif_movies).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.iv_meme_gif_movies).setOnClickListener(this)
        // Light themes get dark icons on light backgrounds and dark themes get the reverse. Only
        // the icon images and the two backgrounds are set here; the tab highlights are set by the
        // load methods.
        if (theme.isLightTheme()) {
            findViewById<AppCompatImageView>(R.id.iv_keyboard_gif).setImageDrawable(
                ContextCompat.getDrawable(
                    mContext,
                    R.drawable.ic_mic_keyboard_dark
                )
            )
            findViewById<LinearLayoutCompat>(R.id.bottom_menu_container).setBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.bobble_bar_light
                )
            )
            findViewById<FrameLayout>(R.id.frame_gif_and_sticker_container).setBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.light_theme_bg
                )
            )
            findViewById<AppCompatImageView>(R.id.iv_sticker).setImageDrawable(
                VectorDrawableCompat.create(
                    resources,
                    R.drawable.ic_sticker_dark,
                    null
                )
            )

            findViewById<AppCompatImageView>(R.id.iv_gif).setImageDrawable(
                VectorDrawableCompat.create(
                    resources,
                    R.drawable.ic_gif_tab_dark,
                    null
                )
            )

            findViewById<AppCompatImageView>(R.id.iv_emoji).setImageDrawable(
                VectorDrawableCompat.create(
                    resources,
                    R.drawable.ic_emoji_white,
                    null
                )
            )

            findViewById<AppCompatImageView>(R.id.iv_meme_gif_movies).setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_cust_meme_chat_light
                )
            )
            findViewById<AppCompatImageView>(R.id.iv_gif_movies).setImageDrawable(
                VectorDrawableCompat.create(
                    resources,
                    R.drawable.ic_movie_gifdark,
                    null
                )
            )
        } else {
            findViewById<AppCompatImageView>(R.id.iv_keyboard_gif).setImageDrawable(
                ContextCompat.getDrawable(
                    mContext,
                    R.drawable.ic_mic_keyboard_white
                )
            )
            findViewById<LinearLayoutCompat>(R.id.bottom_menu_container).setBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.bobble_bar_dark
                )
            )
            findViewById<FrameLayout>(R.id.frame_gif_and_sticker_container).setBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.dark_theme_bg
                )
            )
            findViewById<AppCompatImageView>(R.id.iv_sticker).setImageDrawable(
                VectorDrawableCompat.create(
                    resources,
                    R.drawable.ic_sticker_light,
                    null
                )
            )
            findViewById<AppCompatImageView>(R.id.iv_gif).setImageDrawable(
                VectorDrawableCompat.create(
                    resources,
                    R.drawable.ic_gif_tab_light,
                    null
                )
            )
            findViewById<AppCompatImageView>(R.id.iv_emoji).setImageDrawable(
                VectorDrawableCompat.create(
                    getResources(),
                    R.drawable.ic_emojid,
                    null
                )
            )
            findViewById<AppCompatImageView>(R.id.iv_meme_gif_movies).setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_cust_meme_chat_dark
                )
            )
            findViewById<AppCompatImageView>(R.id.iv_gif_movies).setImageDrawable(
                VectorDrawableCompat.create(
                    resources,
                    R.drawable.ic_gifskeywhite,
                    null
                )
            )
        }
    }

    /**
     * Shows the emoji grid and hides the head icon, which only the GIF and sticker tabs offer.
     */
    private fun loadEmojiView() {
        mVisitedContent.add(GifAndStickerContainer.EMOJI)
        findViewById<HeadFloatingIconImpl>(R.id.iv_add_head).visibility = View.INVISIBLE
        // Every load method clears the backgrounds of the other four tabs and highlights its own,
        // so exactly one of the five icons carries a highlight. The highlight is the light
        // rectangle on a dark theme and the dark rectangle on a light theme, for contrast.
        findViewById<AppCompatImageView>(R.id.iv_meme_gif_movies).setBackgroundResource(0)
        if (!theme.isLightTheme()) {
             findViewById<AppCompatImageView>(R.id.iv_sticker).setBackgroundResource(0)
             findViewById<AppCompatImageView>(R.id.iv_gif).setBackgroundResource(0)
            findViewById<AppCompatImageView>(R.id.iv_emoji).setBackgroundResource(R.drawable.bound_rectangle_light)
            findViewById<AppCompatImageView>(R.id.iv_gif_movies).setBackgroundResource(0)
        } else {
             findViewById<AppCompatImageView>(R.id.iv_sticker).setBackgroundResource(0)
             findViewById<AppCompatImageView>(R.id.iv_gif).setBackgroundResource(0)
            findViewById<AppCompatImageView>(R.id.iv_emoji).setBackgroundResource(R.drawable.bound_rectangle_dark)
            findViewById<AppCompatImageView>(R.id.iv_gif_movies).setBackgroundResource(0)
        }
        // Only the previous emoji loader is released here; loaders of other tabs stay alive until
        // destroy().
        if (this::mEmojiViewLoader.isInitialized) {
            mEmojiViewLoader.selfDestroy(findViewById(R.id.frame_gif_and_sticker_container))
        }
        // Clearing the frame first means the new loader's view is the only child, whichever tab
        // was showing before.
        findViewById<FrameLayout>(R.id.frame_gif_and_sticker_container).removeAllViews()
        // A new loader is built on every visit, using the emoji type and recent emoji set given to
        // the constructor plus the text currently typed in the input service.
        mEmojiViewLoader = EmojiViewLoader(mContext, keyboardSwitcher, currentEmoji)
        mEmojiViewLoader.loadView(
            findViewById(R.id.frame_gif_and_sticker_container),
            mLatinIME,
            emojiType,mLatinIME.currentInputText
        )
        // mCurrentView still holds the tab being left, so screen_previous records where the user
        // came from. The timestamp is in whole seconds, for example 12_345 ms becomes 12.
        val logJsonAll = JSONObject()
        logJsonAll.put("screen_previous", "" + mCurrentView)
        AnalyticsLogger.getInstance().logEvent(
            "content_emoji",
            "content",
            "emoji_content_landed",
            logJsonAll.toString(),
            System.currentTimeMillis() / 1000,
            Constants.StepCount.THREE
        )
        // The selected tab is drawn fully opaque and the other four at half alpha.
        findViewById<AppCompatImageView>(R.id.iv_gif).alpha = 0.5f
        findViewById<AppCompatImageView>(R.id.iv_sticker).alpha = 0.5f
        findViewById<AppCompatImageView>(R.id.iv_emoji).alpha = 1f
        findViewById<AppCompatImageView>(R.id.iv_gif_movies).alpha = 0.5f
        findViewById<AppCompatImageView>(R.id.iv_meme_gif_movies).alpha = 0.5f
        // Updated last, after logging, so the log above still sees the old value.
        mCurrentView = EMOJI
    }


    /**
     * Shows movie GIFs. The view is built with a context whose locale comes from a fixed locale
     * string, and with the optional search text from the constructor.
     */
    private fun loadGifMoviesView() {
        mVisitedContent.add(GifAndStickerContainer.GIFMOVIES)
        findViewById<HeadFloatingIconImpl>(R.id.iv_add_head).visibility = View.INVISIBLE
        findViewById<AppCompatImageView>(R.id.iv_meme_gif_movies).setBackgroundResource(0)
        if (!theme.isLightTheme()) {
            findViewById<AppCompatImageView>(R.id.iv_sticker).setBackgroundResource(0)
            findViewById<AppCompatImageView>(R.id.iv_gif).setBackgroundResource(0)
            findViewById<AppCompatImageView>(R.id.iv_emoji).setBackgroundResource(0)
            findViewById<AppCompatImageView>(R.id.iv_gif_movies).setBackgroundResource(R.drawable.bound_rectangle_light)
        } else {
            findViewById<AppCompatImageView>(R.id.iv_sticker).setBackgroundResource(0)
            findViewById<AppCompatImageView>(R.id.iv_gif).setBackgroundResource(0)
            findViewById<AppCompatImageView>(R.id.iv_emoji).setBackgroundResource(0)
            findViewById<AppCompatImageView>(R.id.iv_gif_movies).setBackgroundResource(R.drawable.bound_rectangle_dark)
        }
        // Releases the previous movie GIF view while it is still a child of the frame, before the
        // frame is cleared.
        if (this::gifMoviesView.isInitialized) {
            gifMoviesView.selfDestroy(findViewById(R.id.frame_gif_and_sticker_container))
        }
        gifMoviesView = GifMoviesView(BuggyType.MOVIE_GIF, MovieGifBuggyListenerImpl(), ContextUtils.Modifier(mContext).updateLocale(LocaleUtils.constructLocaleFromString("mr_IN")).modify(), optionalSearchText)
        findViewById<FrameLayout>(R.id.frame_gif_and_sticker_container).removeAllViews()
        findViewById<FrameLayout>(R.id.frame_gif_and_sticker_container).addView(gifMoviesView)
        // Passes the tab being left to the new view before mCurrentView is overwritten.
        gifMoviesView.prevScreen = mCurrentView
        val logJsonAll = JSONObject()
        logJsonAll.put("screen_previous", "" + mCurrentView)
        AnalyticsLogger.getInstance().logEvent(
            "content_buggy",
            "content",
            "buggy_content_landed",
            logJsonAll.toString(),
            System.currentTimeMillis() / 1000,
            Constants.StepCount.THREE
        )
        // GIF shares from this view come back through onGIFShare, which forwards them to the
        // container listener when one is set.
        gifMoviesView.setGIFShareListener(this)
        mCurrentView = GIFMOVIES
        findViewById<AppCompatImageView>(R.id.iv_gif).alpha = 0.5f
        findViewById<AppCompatImageView>(R.id.iv_sticker).alpha = 0.5f
        findViewById<AppCompatImageView>(R.id.iv_gif_movies).alpha = 1f
        findViewById<AppCompatImageView>(R.id.iv_emoji).alpha = 0.5f
        findViewById<AppCompatImageView>(R.id.iv_meme_gif_movies).alpha = 0.5f
    }

    /**
     * Shows GIFs and the head icon. The loader's context is switched to night mode when the
     * current theme is dark, and the loader is given the layout height from the constructor.
     */
    private fun loadGifView() {
        mVisitedContent.add(GifAndStickerContainer.GIF)
        findViewById<HeadFloatingIconImpl>(R.id.iv_add_head).visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.iv_meme_gif_movies).setBackgroundResource(0)
        if (!theme.isLightTheme()) {
            findViewById<AppCompatImageView>(R.id.iv_sticker).setBackgroundResource(0)
            findViewById<AppCompatImageView>(R.id.iv_gif).setBackgroundResource(R.drawable.bound_rectangle_light)
            findViewById<AppCompatImageView>(R.id.iv_emoji).setBackgroundResource(0)
            findViewById<AppCompatImageView>(R.id.iv_gif_movies).setBackgroundResource(0)
        } else {
            findViewById<AppCompatImageView>(R.id.iv_sticker).setBackgroundResource(0)
            findViewById<AppCompatImageView>(R.id.iv_gif).setBackgroundResource(R.drawable.bound_rectangle_dark)
            findViewById<AppCompatImageView>(R.id.iv_emoji).setBackgroundResource(0)
            findViewById<AppCompatImageView>(R.id.iv_gif_movies).setBackgroundResource(0)
        }
        // The previous GIF loader is released before a new one replaces it, because the field is
        // reassigned below.
        if (this::mGIFsViewLoader.isInitialized) {
            mGIFsViewLoader.selfDestroy(findViewById(R.id.frame_gif_and_sticker_container))
        }
        mGIFsViewLoader = GifsViewLoader(
            ContextUtils.Modifier(mContext)
                .updateUiMode(!ThemeManager.getInstance().isCurrentThemeLight()).modify(),
            keyboardSwitcher
        )
        mGIFsViewLoader.loadView(
            findViewById(R.id.frame_gif_and_sticker_container),
            layoutHeight
        )
        // Binds the head icon to the new loader; this runs after loadView, once the content is in
        // the frame.
        mGIFsViewLoader.bind(findViewById(R.id.iv_add_head))
        val logJsonAll = JSONObject()
        logJsonAll.put("screen_previous", "" + mCurrentView)
        AnalyticsLogger.getInstance().logEvent(
            "content_gif",
            "content",
            "gif_content_landed",
            logJsonAll.toString(),
            System.currentTimeMillis() / 1000,
            Constants.StepCount.THREE
        )
        findViewById<AppCompatImageView>(R.id.iv_gif).alpha = 1f
        findViewById<AppCompatImageView>(R.id.iv_sticker).alpha = 0.5f
        findViewById<AppCompatImageView>(R.id.iv_emoji).alpha = 0.5f
        findViewById<AppCompatImageView>(R.id.iv_gif_movies).alpha = 0.5f
        findViewById<AppCompatImageView>(R.id.iv_meme_gif_movies).alpha = 0.5f
        mCurrentView = GIF
        // Both preference stores are written and applied on every GIF load, including the initial
        // landing. The GIF click handler repeats these writes.
        ContentSuggestionPrefs.getInstance().setLastVisitedSection("gifs")
        ContentSuggestionPrefs.getInstance().applyEdits()
        ReferralPrefs2.getInstance().setGifTabVisited(true)
        ReferralPrefs2.getInstance().applyEdits()
    }

    /**
     * Mirrors loadGifMoviesView but builds a meme chat view with its own listener and highlights
     * the meme chat tab instead of the movie GIF tab.
     */
    private fun loadMemeGifMoviesView() {
        mVisitedContent.add(GifAndStickerContainer.MEME_CHAT_GIF_VIEW)
        findViewById<HeadFloatingIconImpl>(R.id.iv_add_head).visibility = View.INVISIBLE
        findViewById<AppCompatImageView>(R.id.iv_gif_movies).setBackgroundResource(0)
        if (!theme.isLightTheme()) {

            findViewById<AppCompatImageView>(R.id.iv_sticker).setBackgroundResource(0)
            findViewById<AppCompatImageView>(R.id.iv_gif).setBackgroundResource(0)
            findViewById<AppCompatImageView>(R.id.iv_emoji).setBackgroundResource(0)
            findViewById<AppCompatImageView>(R.id.iv_meme_gif_movies).setBackgroundResource(R.drawable.bound_rectangle_light)

        } else {

            findViewById<AppCompatImageView>(R.id.iv_sticker).setBackgroundResource(0)
            findViewById<AppCompatImageView>(R.id.iv_gif).setBackgroundResource(0)
            findViewById<AppCompatImageView>(R.id.iv_emoji).setBackgroundResource(0)
            findViewById<AppCompatImageView>(R.id.iv_meme_gif_movies).setBackgroundResource(R.drawable.bound_rectangle_dark)
        }
        // Only the previous meme chat view is released; a movie GIF view built earlier stays in
        // its field until destroy().
        if (this::memeChatGifView.isInitialized) {
            memeChatGifView.selfDestroy(findViewById(R.id.frame_gif_and_sticker_container))
        }
        memeChatGifView = GifMoviesView(
            BuggyType.MEME_CHAT, MemeBuggyContentListenerImpl(),
            ContextUtils.Modifier(mContext)
                .updateLocale(LocaleUtils.constructLocaleFromString("mr_IN")).modify(),optionalSearchText
        )
        findViewById<FrameLayout>(R.id.frame_gif_and_sticker_container).removeAllViews()
        findViewById<FrameLayout>(R.id.frame_gif_and_sticker_container).addView(memeChatGifView)
        memeChatGifView.prevScreen = mCurrentView
        val logJsonAll = JSONObject()
        logJsonAll.put("screen_previous", "" + mCurrentView)
        AnalyticsLogger.getInstance().logEvent(
            "content_buggy",
            "content",
            "buggy_content_landed",
            logJsonAll.toString(),
            System.currentTimeMillis() / 1000,
            Constants.StepCount.THREE
        )
        memeChatGifView.setGIFShareListener(this)
        // This tag has no entry in logClickHandles, so a later click away from meme chat logs an
        // empty screen tag.
        mCurrentView = MEME_CHAT_GIF_VIEW
        findViewById<AppCompatImageView>(R.id.iv_gif).alpha = 0.5f
        findViewById<AppCompatImageView>(R.id.iv_sticker).alpha = 0.5f
        findViewById<AppCompatImageView>(R.id.iv_gif_movies).alpha = 0.5f
        findViewById<AppCompatImageView>(R.id.iv_emoji).alpha = 0.5f
        findViewById<AppCompatImageView>(R.id.iv_meme_gif_movies).alpha = 1f
    }


    /**
     * Builds a new sticker view on every visit. The bundle is the deep link extras on the first
     * landing and null on clicks.
     */
    private fun loadStickerView(bundle: Bundle? = null) {
        mVisitedContent.add(GifAndStickerContainer.STICKER)
        // The head icon is hidden in landscape and shown in portrait.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById<HeadFloatingIconImpl>(R.id.iv_add_head).visibility = View.INVISIBLE
        } else {
            findViewById<HeadFloatingIconImpl>(R.id.iv_add_head).visibility = View.VISIBLE
        }
        findViewById<AppCompatImageView>(R.id.iv_meme_gif_movies).setBackgroundResource(0)
        if (!theme.isLightTheme()) {
            findViewById<AppCompatImageView>(R.id.iv_sticker).setBackgroundResource(R.drawable.bound_rectangle_light)
            findViewById<AppCompatImageView>(R.id.iv_gif).setBackgroundResource(0)
            findViewById<AppCompatImageView>(R.id.iv_emoji).setBackgroundResource(0)
            findViewById<AppCompatImageView>(R.id.iv_gif_movies).setBackgroundResource(0)
        } else {
            findViewById<AppCompatImageView>(R.id.iv_sticker).setBackgroundResource(R.drawable.bound_rectangle_dark)
            findViewById<AppCompatImageView>(R.id.iv_gif).setBackgroundResource(0)
            findViewById<AppCompatImageView>(R.id.iv_emoji).setBackgroundResource(0)
            findViewById<AppCompatImageView>(R.id.iv_gif_movies).setBackgroundResource(0)
        }
        findViewById<FrameLayout>(R.id.frame_gif_and_sticker_container).removeAllViews()
        // The wrapped context carries the sticker view style and night mode for dark themes. The
        // share callback below reuses it, so shares use the same configuration.
        val contextWrapper = ContextUtils.Modifier(mContext)
            .updateTheme(R.style.BobbleStickerViewKeyboard)
            .updateUiMode(!ThemeManager.getInstance().isCurrentThemeLight()).modify()
        val bobbleStickerView: CustomStickerPackView = BobbleStickerView(contextWrapper)
        findViewById<FrameLayout>(R.id.frame_gif_and_sticker_container)
            .addView(bobbleStickerView)
        // The head icon is attached after the view is added to the frame.
        bobbleStickerView.attachHeadIcon(findViewById(R.id.iv_add_head))
        // On share, the sticker URI and optional text are sent through the keyboard, the typed
        // text is cleared, and the package name is returned to the sticker view.
        bobbleStickerView.stickerShareListener = object : StickerShareCallbacks() {
            override fun onStickerShare(uri: Uri, shareText: String?): String {
                AppUtils2.shareStickerWithText(
                    BrireRa.packageName,
                    contextWrapper,
                    keyboardSwitcher,
                    uri,
                    shareText
                )
                keyboardSwitcher.clearTextOnShare()
                return BrireRa.packageName
            }
        }
        val builder = BobbleStickerView.StickerViewBuilder()
        // Prefills the sticker search with the text currently typed in the keyboard.
        builder.searchQuery = keyboardSwitcher.getCurrentText()
        builder.showTitle = true
        builder.packageName = BrireRa.packageName
        builder.extras = bundle
        // This container, which implements LoginListener, is handed to the factory together with
        // the keyboard share source and the sticker screen key.
        builder.injectorFactory =
            ContentPackFactory(
                this,
                Constants.ShareSource.KEYBOARD,
                "stickers",
                BrireRa.packageName,
                AnalyticsKeys.kbStickerScreen
            )
        // Tags are set only when the keyboard reports supported MIME types; otherwise the builder
        // keeps its default.
        val supportedMimeTypes = keyboardSwitcher.getSupportedMimeTypes()
        if (supportedMimeTypes != null) {
            builder.tags = supportedMimeTypes.toList()
        }
        // The two theme colors, bar and background, are passed through the builder's packId and
        // itemPosition fields and must match the colors set on the container in init.
        if (theme.isLightTheme()) {
            builder.packId = ContextCompat.getColor(contextWrapper, R.color.bobble_bar_light)
            builder.itemPosition = ContextCompat.getColor(contextWrapper, R.color.light_theme_bg)
        } else {
            builder.packId = ContextCompat.getColor(contextWrapper, R.color.bobble_bar_dark)
            builder.itemPosition = ContextCompat.getColor(contextWrapper, R.color.dark_theme_bg)
        }
        // Applied last, so every builder field set above is in effect.
        bobbleStickerView.bindConfig(builder)
        val logJsonAll = JSONObject()
        logJsonAll.put("screen_previous", "" + mCurrentView)
        AnalyticsLogger.getInstance().logEvent(
            "content_sicker",
            "content",
            "sticker_content_landed",
            logJsonAll.toString(),
            System.currentTimeMillis() / 1000,
            Constants.StepCount.THREE
        )

        findViewById<AppCompatImageView>(R.id.iv_gif).alpha = 0.5f
        findViewById<AppCompatImageView>(R.id.iv_sticker).alpha = 1f
        findViewById<AppCompatImageView>(R.id.iv_emoji).alpha = 0.5f
        findViewById<AppCompatImageView>(R.id.iv_gif_movies).alpha = 0.5f
        findViewById<AppCompatImageView>(R.id.iv_meme_gif_movies).alpha = 0.5f
        mCurrentView = STICKER
        ContentSuggestionPrefs.getInstance().setLastVisitedSection("stickers")
        ContentSuggestionPrefs.getInstance().applyEdits()
    }

    /**
     * Logs a tab switch. The event name comes from the target tab and the screen tag from the
     * current tab; any tag other than the four listed maps to an empty string. with_text is 1 when
     * the input service holds any OTF text, for example "hi", and 0 when it is empty.
     */
    private fun logClickHandles(tobeVisibleTag: String, currentTag: String) {
        val isOtfPresent = if (mLatinIME.otfText != "") 1 else 0
        val json = JSONObject()
        json.put("with_text", isOtfPresent)
        var visitedContent = ""
        visitedContent = when (tobeVisibleTag) {
            GifAndStickerContainer.EMOJI -> "emoji_tab_clicked"
            GifAndStickerContainer.GIF -> "gif_tab_clicked"
            GifAndStickerContainer.STICKER -> "sticker_tab_clicked"
            GifAndStickerContainer.GIFMOVIES -> "buggy_tab_clicked"
            else -> {
                ""
            }
        }
        var tag = ""
        when (currentTag) {
            EMOJI -> tag = "content_emoji"
            GIF -> tag = "content_gif"
            STICKER -> tag = "content_sticker"
            GIFMOVIES -> tag = "content_buggy"
        }
        AnalyticsLogger.getInstance().logEvent(
            tag,
            "content",
            visitedContent,
            json.toString(),
            System.currentTimeMillis() / 1000,
            Constants.StepCount.THREE
        )
    }

    // Releases any loaded content and detaches the content frame from the main keyboard view
    private fun removeUnusedView(mainKeyboardView: View) {
        // The frame is looked up inside this container; if the inflated layout lacks it, nothing
        // is removed.
        if (findViewById<FrameLayout>(R.id.frame_gif_and_sticker_container) != null) {
            // Each loader is released only if it was created. The main keyboard view is cast to
            // FrameLayout, so passing any other view type throws a ClassCastException.
            if (this::mGIFsViewLoader.isInitialized) {
                mGIFsViewLoader.selfDestroy(findViewById(R.id.frame_gif_and_sticker_container))
            }
            if (this::mEmojiViewLoader.isInitialized) {
                mEmojiViewLoader.selfDestroy(findViewById(R.id.frame_gif_and_sticker_container))
            }
            (mainKeyboardView as FrameLayout).removeView(findViewById(R.id.frame_gif_and_sticker_container))
            if (this::gifMoviesView.isInitialized) {
                gifMoviesView.selfDestroy(findViewById(R.id.frame_gif_and_sticker_container))
            }
            (mainKeyboardView as FrameLayout).removeView(findViewById(R.id.frame_gif_and_sticker_container))
        }
    }

    /**
     * Releases all four lateinit content holders that have been created. It is called from outside
     * the container.
     */
    fun destroy() {
        if (this::mGIFsViewLoader.isInitialized) {
            mGIFsViewLoader.selfDestroy(findViewById(R.id.frame_gif_and_sticker_container))
        }
        if (this::mEmojiViewLoader.isInitialized) {
            mEmojiViewLoader.selfDestroy(findViewById(R.id.frame_gif_and_sticker_container))
        }
        if (this::gifMoviesView.isInitialized) {
            gifMoviesView.selfDestroy(findViewById(R.id.frame_gif_and_sticker_container))
        }
        if (this::memeChatGifView.isInitialized) {
            memeChatGifView.selfDestroy(findViewById(R.id.frame_gif_and_sticker_container))
        }
    }

    /**
     * Clicking the tab that is already showing does not reload it or notify the listener, although
     * the GIF and sticker branches still rewrite the last visited preferences.
     */
    override fun onClick(view: View?) {
        // A null view falls through every branch, because view?.id is null and matches no id.
        when (view?.id) {
            R.id.iv_gif -> {
                findViewById<HeadFloatingIconImpl>(R.id.iv_add_head).visibility = View.VISIBLE
                // The listener is told about the switch before the new content loads, and
                // logClickHandles runs first, while mCurrentView still names the old tab.
                if (mCurrentView != GifAndStickerContainer.GIF) {
                    logClickHandles(
                        GifAndStickerContainer.GIF,
                        mCurrentView
                    )
                    gifAndStickerOnClickListener.onOptionClick(GifAndStickerContainer.GIF)
                    loadGifView()
                    isHeadClick = false
                }
                // Runs on every GIF tab click, whether or not the view reloads.
                ContentSuggestionPrefs.getInstance().setLastVisitedSection("gifs")
                ContentSuggestionPrefs.getInstance().applyEdits()
                ReferralPrefs2.getInstance().setGifTabVisited(true)
                ReferralPrefs2.getInstance().applyEdits()
            }
            R.id.iv_sticker -> {
                findViewById<HeadFloatingIconImpl>(R.id.iv_add_head).visibility = View.VISIBLE
                if (mCurrentView != GifAndStickerContainer.STICKER) {
                    logClickHandles(
                        GifAndStickerContainer.STICKER,
                        mCurrentView
                    )
                    gifAndStickerOnClickListener.onOptionClick(GifAndStickerContainer.STICKER)
                    loadStickerView()
                    isHeadClick = false
                }
                ContentSuggestionPrefs.getInstance().setLastVisitedSection("stickers")
                ContentSuggestionPrefs.getInstance().applyEdits()
            }
            R.id.iv_emoji -> {
                if (mCurrentView != GifAndStickerContainer.EMOJI) {
                    logClickHandles(
                        GifAndStickerContainer.EMOJI,
                        mCurrentView
                    )
                    // The head icon is hidden only when switching in; clicking emoji again leaves
                    // it as it is.
                    findViewById<HeadFloatingIconImpl>(R.id.iv_add_head).visibility = View.INVISIBLE
                    gifAndStickerOnClickListener.onOptionClick(GifAndStickerContainer.EMOJI)
                    loadEmojiView()
                    isHeadClick = false
                }
            }

            // Besides the usual tab switch log, this logs a feature event whose category is the
            // tab being left. It carries the OTF text only when that text is not empty; from an
            // unlisted tab, such as meme chat, the category stays empty.
            R.id.iv_gif_movies -> {
                findViewById<HeadFloatingIconImpl>(R.id.iv_add_head).visibility = View.INVISIBLE
                DebugLog.logDebug(TAG, "GIF MOVIES CLICKED")
                if (mCurrentView != GifAndStickerContainer.GIFMOVIES) {
                    logClickHandles(
                        GifAndStickerContainer.GIFMOVIES,
                        mCurrentView
                    )
                    var origin = ""
                    when (mCurrentView) {
                        GifAndStickerContainer.EMOJI -> origin = "content_emoji"
                        GifAndStickerContainer.STICKER -> origin = "content_sticker"
                        GifAndStickerContainer.GIF -> origin = "content_gif"
                        GifAndStickerContainer.KEYBOARD -> origin = "keyboard_view"
                    }
                    val json = JSONObject()
                    if (mLatinIME.otfText != "") {
                        json.put("is_otf_present", true)
                        json.put("otf_text", mLatinIME.otfText)
                    }
                    AnalyticsLogger.getInstance()
                        .logEvent(
                            origin,
                            "feature",
                            "movie_gif_icon_clicked",
                            json.toString(),
                            System.currentTimeMillis() / 1000,
                            Constants.StepCount.THREE
                        )
                    // Meme chat and movie GIFs both record "movie_gifs" as the last visited
                    // section.
                    loadGifMoviesView()
                    ContentSuggestionPrefs.getInstance().setLastVisitedSection("movie_gifs")
                    ContentSuggestionPrefs.getInstance().applyEdits()
                }
            }

            // Uses its own event helper with a fixed source instead of the origin and JSON built
            // just below.
            R.id.iv_meme_gif_movies -> {
                findViewById<HeadFloatingIconImpl>(R.id.iv_add_head).visibility = View.INVISIBLE
                DebugLog.logDebug(TAG, "GIF MOVIES CLICKED")
                if (mCurrentView != GifAndStickerContainer.MEME_CHAT_GIF_VIEW) {
                    logClickHandles(
                        GifAndStickerContainer.MEME_CHAT_GIF_VIEW,
                        mCurrentView
                    )
                    var origin = ""
                    when (mCurrentView
                    ) {
                        GifAndStickerContainer.EMOJI -> origin = "content_emoji"
                        GifAndStickerContainer.STICKER -> origin = "content_sticker"
                        GifAndStickerContainer.GIF -> origin = "content_gif"
                        GifAndStickerContainer.KEYBOARD -> origin = "keyboard_view"
                    }
                    val json = JSONObject()
                    if (mLatinIME.otfText != "") {
                        json.put("is_otf_present", true)
                        json.put("otf_text", mLatinIME.otfText)
                    }
                    MovieGifEventUtils.logMemeChatIconClicked("kb_home")
                    loadMemeGifMoviesView()
                    ContentSuggestionPrefs.getInstance().setLastVisitedSection("movie_gifs")
                    ContentSuggestionPrefs.getInstance().applyEdits()
                }

            }
            // Only notifies the listener; the container changes no state of its own, and the owner
            // decides how to return to the keyboard.
            R.id.iv_keyboard_gif -> {
                gifAndStickerOnClickListener.onOptionClick(GifAndStickerContainer.KEYBOARD)
            }
        }
    }

    /**
     * Runs on every detach. It reports the tabs opened during this panel's lifetime, then resets
     * the shared cache in AppUtils2.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        gifAndStickerOnClickListener.onViewRemoved(mVisitedContent)
        AppUtils2.resetCache()
    }

    /**
     * Does nothing when no container listener has been set.
     */
    override fun onGIFShare(uri: Uri) {
        mContentViewListener?.onGIFShare(uri)
    }

    /**
     * Tag strings compared against mCurrentView and passed to the listener. GIFMOVIES and
     * MEME_CHAT_GIF_VIEW differ from the section names written to preferences.
     */
    companion object {
        var STICKER = "content_sticker"
        var GIF = "content_gif"
        var KEYBOARD = "keyboard_view"
        var EMOJI = "content_emoji"
        var GIFMOVIES = "movie_gif_screen"
        val MEME_CHAT_GIF_VIEW = "kb_meme_screen"
    }

    /**
     * Set from outside through setGifMoviesContainerListener; it stays null until then.
     */
    private var mContentViewListener: GifMoviesContainerListener? = null
    /**
     * Handles the LoginListener callback by starting login with the "stickers" source.
     */
    override fun login() {
        keyboardSwitcher.loginFromPrompt("stickers")
    }

    /**
     * Passing null turns off forwarding of GIF shares.
     */
    fun setGifMoviesContainerListener(contentViewListener: GifMoviesContainerListener?) {
        mContentViewListener = contentViewListener
    }

}
