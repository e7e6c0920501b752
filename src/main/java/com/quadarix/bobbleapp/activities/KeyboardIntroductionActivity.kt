/*
 * Runs a keyboard onboarding screen with three parts: a tutorial pager whose positions 0 to 4 each
 * map to a KeyboardFeature, a text field where typing triggers the keyboard's intro for the
 * current feature, and a horizontal theme picker. When the page changes, saveFeatureUsage logs the
 * feature being left, reading and then resetting the shared flags that the text watcher and the
 * keyboard callbacks set. A theme choice runs through onThemeClicked, the image pickers and
 * onActivityResult, and each path ends in applyTheme or scheduleIntroShow, which hides the overlay
 * and reopens the keyboard. Themes load from preferences first and are then merged with server
 * suggestions.
 */
package com.quadarix.bobbleapp.activities

import app.adapter.KeyboardIntroAdapter
import app.adapter.ThemeSuggestionAdapter
import app.analytics5.OnboardingAnalytics
import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.android.inputmethod.keyboard.KeyboardSwitcher
import com.android.inputmethod.latin.emoji.EmojiPersonalizationUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.reflect.TypeToken
import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobbleapp.R
import com.quadarix.bobbleapp.api.ThemeSuggestionModel
import com.quadarix.bobbleapp.model.LocationData
import com.quadarix.bobbleapp.model.Theme
import databinding.KeyboardIntroductionBinding
import io.reactivex.disposables.Disposable
import com.androidnetworking.error.ANError
import app.icons.KeyboardFeature
import io.reactivex.SingleObserver
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit
import app.language.ActiveLanguages
import app.callbacks.ThemeActionListener
import listeners.UnlockFeatureListener
import io.reactivex.android.schedulers.AndroidSchedulers
import org.json.JSONObject
import app.prefs.AppPrefs
import app.prefs.AppSettings
import app.prefs.DeviceInfoPrefs
import app.prefs.KeyboardPref
import app.prefs.ReferralPrefs
import app.prefs.UiPrefs
import com.androidnetworking.common.Priority
import app.request.RequestFactory
import io.reactivex.schedulers.Schedulers
import app.analytics.ThemeManager
import app.errors.ThemeDownloader
import app.errors.MarathiKeyboardApi
import app.task.ThreadManager
import app.util.AppUtils
import app.util.AppUtils2
import app.util.ImageUtils
import app.util.InputMethodUtils
import app.util.LocationHelper
import app.util.NetworkDataUtils

import app.util.ThemeImageUrls
import app.util.ToastHelper
import app.util.ViewUtils

/**
 * Implements ThemeClickListener for the theme list and UnlockFeatureListener so the keyboard
 * switcher can report shown and unlocked features; the listener is registered in onCreate and
 * cleared in onDestroy.
 */
class KeyboardIntroductionActivity : BobbleBaseActivity(), ThemeSuggestionAdapter.ThemeClickListener,
    UnlockFeatureListener {
    lateinit var binding: KeyboardIntroductionBinding
    /**
     * Replaced, not updated, each time setThemeList runs, so the server merge swaps in a new
     * adapter.
     */
    private var themeAdapter: ThemeSuggestionAdapter? = null
    /**
     * Loaded in setupViews; both dot drawables are null until then.
     */
    private var selectedDot: Drawable? = null
    private var defaultDot: Drawable? = null

    lateinit var mIntroList: Array<String>
    var pagerAdapter: KeyboardIntroAdapter? = null
    var selectedType: KeyboardFeature? = null
    /**
     * -1 means no page yet, so any first position differs; onPageSelected skips all work when the
     * position equals currentPage.
     */
    var currentPage = -1

    val mBobblePrefs: AppSettings by lazy { BobbleApp.getInstance().prefs }
    var disposable: Disposable? = null
    /**
     * Read once at construction; every use goes through ?. so a null instance turns the keyboard
     * calls into no-ops.
     */
    val keyboardSwitcher: KeyboardSwitcher? = KeyboardSwitcher.getInstance()

    /**
     * Hint per page index, read as introIds[position] in onPageSelected, so a position above 4 has
     * no entry.
     */
    val introIds = listOf(
        R.string.party,
        R.string.hello,
        R.string.thank_you,
        R.string.loc,
        R.string.birthday
    )

    /**
     * Feature keys not yet completed; saveFeatureUsage and onUnlockDelayed move a key from here to
     * completedFeatures, and both lists are logged in openPersonalisation.
     */
    private val pendingFeatures =
        arrayListOf("sticker_gif", "bigmoji", "poptext", "language", "smart_shortcut_loc")
    /**
     * Can hold a key twice: "language" is added in onUnlockDelayed and again by saveFeatureUsage
     * when unlocked is still true, which is why openPersonalisation logs distinct().
     */
    private val completedFeatures = ArrayList<String>()

    /**
     * Per-page flags; the text watcher and keyboard callbacks set them, saveFeatureUsage reads
     * them and then resets all of them. Only onUnlockDelayed sets unlocked to true.
     */
    private var unlocked = false
    var hasText = false
    var locationPending = false
    var emojiFound = false
    private var locationShared = false
    /**
     * Created on the main thread as an activity field, so hideHintRunnable runs on the main
     * looper.
     */
    private val handler = Handler()

    /**
     * Saves the choice as a custom-theme flag plus its id, loads it, asks the keyboard to redraw
     * with it and refreshes the list. It then calls scheduleIntroShow, which hides the overlay and
     * brings the keyboard back. Every successful theme path ends here.
     */
    private fun applyTheme(themeId: Int) {
        mBobblePrefs.customThemeSelected().put(true)
        mBobblePrefs.selectedThemeId().put(themeId)
        ThemeManager.getInstance().loadTheme(this, themeId)
        keyboardSwitcher?.updateKeyboardTheme()
        themeAdapter?.notifyDataSetChanged()
        scheduleIntroShow()
    }

    /**
     * Logs the tutorial event for the given feature, and only when unlocked is true moves its key
     * from pending to completed. Example: on the sticker page, onUnlockDelayed sets unlocked and
     * advances the pager, so this runs with STICKERS and unlocked true and moves "sticker_gif".
     * remove on a key already gone leaves the list unchanged, but add still appends.
     */
    private fun saveFeatureUsage(type: KeyboardFeature?) {
        if (type == KeyboardFeature.STICKERS) {
            OnboardingAnalytics.logStickerTutorialEvent(
                hasText, locationPending, unlocked,
                unlocked
            )
            if (unlocked) {
                pendingFeatures.remove("sticker_gif")
                completedFeatures.add("sticker_gif")
            }
        } else if (type == KeyboardFeature.BIGMOJI) {
            OnboardingAnalytics.logBigmojiTutorialEvent(
                unlocked, emojiFound, hasText,
                locationPending, unlocked
            )
            if (unlocked) {
                pendingFeatures.remove("bigmoji")
                completedFeatures.add("bigmoji")
            }
        } else if (type == KeyboardFeature.POPTEXT) {
            OnboardingAnalytics.logPoptextTutorialEvent(
                unlocked,
                hasText,
                locationPending,
                unlocked
            )
            if (unlocked) {
                pendingFeatures.remove("poptext")
                completedFeatures.add("poptext")
            }
        } else if (type == KeyboardFeature.LOCATION_SHARE) {
            OnboardingAnalytics.logSmartShortcutTutorialEvent(
                hasText, locationPending,
                unlocked, locationShared, if (unlocked) "Success"
                else if (!AppUtils2.isLocationPermissionGranted(this, true)) "Location permission not granted"
                else if (!AppUtils2.isGpsEnabled(this)) "GPS disable" else "other"
            )
            if (unlocked) {
                pendingFeatures.remove("smart_shortcut_loc")
                completedFeatures.add("smart_shortcut_loc")
            }
        } else if (type == KeyboardFeature.LANGUAGE_SWITCH) {
            OnboardingAnalytics.logLanguageTutorialEvent(
                hasText, true,
                unlocked, unlocked
            )
            if (unlocked) {
                pendingFeatures.remove("language")
                completedFeatures.add("language")
            }
        }
        // Reset for every type, including null, so the next page starts with clean flags.
        unlocked = false
        hasText = false
        locationPending = false
        locationShared = false
        emojiFound = false
    }

    /**
     * Reacts to pager selection: it repaints the dots, changes the hint, logs the page being left
     * and switches selectedType to the new page.
     */
    private inner class PageScrollStateChange : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Dismissed on every selection, even a repeat of the same page, before the equality
            // check.
            keyboardSwitcher?.dismissKBIntro()

            if (currentPage != position) {
                pagerAdapter?.setCurrentIndex(position)
                updateTabBackgrounds(position)
                currentPage = position

                // Must run before pageChange: it logs selectedType, which still holds the page
                // being left. Example: moving from page 1 to page 2 logs STICKERS, and only then
                // does selectedType become BIGMOJI.
                applyThemeFromSaved(position)
                binding.editText.setHint(introIds[position])
                // Clearing fires the text watcher with empty text while selectedType still holds
                // the old page; it then only dismisses the intro, except when the old page was the
                // language page.
                binding.editText.setText("")
                pageChange(position)
                // After pageChange(4), selectedType is LANGUAGE_SWITCH, so the language intro
                // appears on entering the last page without any typing.
                if (position == 4 && selectedType != null) keyboardSwitcher?.showIntro(
                    this@KeyboardIntroductionActivity,
                    selectedType
                )
            }

        }

        /**
         * Positions outside 0 to 4 give null, which makes the text watcher return early and
         * saveFeatureUsage log nothing.
         */
        fun pageChange(position: Int) {
            when (position) {
                0 -> selectedType = KeyboardFeature.POPTEXT
                1 -> selectedType = KeyboardFeature.STICKERS
                2 -> selectedType = KeyboardFeature.BIGMOJI
                3 -> selectedType = KeyboardFeature.LOCATION_SHARE
                4 -> selectedType = KeyboardFeature.LANGUAGE_SWITCH
                else -> selectedType = null
            }
        }

    }

    private val pageChangeCallback = PageScrollStateChange()

    /**
     * Calls hideKeyboardHint, which shows the keyboard on the edit text; it is posted by
     * scheduleKeyboardHint(true).
     */
    private inner class HideHintRunnable : Runnable {
        override fun run() {
            hideKeyboardHint(this@KeyboardIntroductionActivity)
        }

    }

    private val hideHintRunnable = HideHintRunnable()

    /**
     * Ignores position and only logs the feature held in selectedType.
     */
    private fun applyThemeFromSaved(position: Int) {
        saveFeatureUsage(selectedType)
    }

    /**
     * The keyboard reports that an unlock prompt was shown; this only marks locationPending for
     * the next saveFeatureUsage.
     */
    override fun onUnlockFeatureShown(type: KeyboardFeature) {
        locationPending = true
    }

    /**
     * Hides the overlay, then posts to the edit text's queue so the keyboard is requested after
     * pending view work; showIntroHandler then posts hideHintRunnable.
     */
    private fun scheduleIntroShow() {
        binding.background.visibility = View.GONE
        binding.editText.post {
            showIntroHandler(this@KeyboardIntroductionActivity)
        }
    }

    /**
     * Returns true when at least one activity resolves the intent. A RuntimeException from the
     * package manager gives false, which pickCustomImage treats as no picker.
     */
    private fun isActivityAvailable(context: Context, intent: Intent): Boolean {
        var result = false
        try {
            val activities: List<ResolveInfo> = context.packageManager.queryIntentActivities(
                intent, PackageManager.GET_RESOLVED_FILTER
            )
            if (activities.size != 0) {
                result = true
            }
        } catch (e: RuntimeException) {

        }
        return result
    }


    /**
     * Only toasts unless InputMethodUtils.isMarathiKeyboardEnabled is true. An id of -1, which the
     * placeholder added in loadThemes or an unknown type produces, starts the custom image flow. A
     * stored Theme is applied at once, and a ThemeSuggestionModel is fetched by id first.
     */
    override fun onThemeClicked(themeSuggestionModel: Any?) {
        if (InputMethodUtils.isMarathiKeyboardEnabled(this)) {
            val themeId: Int = when (themeSuggestionModel) {
                is ThemeSuggestionModel -> {
                    themeSuggestionModel.themeId
                }

                is Theme -> {
                    themeSuggestionModel.themeId
                }

                else -> -1
            }
            if (themeId == -1) {
                // Without storage access it requests permission and returns, so the user has to
                // tap the placeholder again after granting.
                if (!AppUtils2.canAccessStorage(this)) {
                    AppUtils2.requestStoragePermission(this)
                    return
                } else {
                    AppUtils2.createFolders("external", this)
                }
                pickCustomImage()
                OnboardingAnalytics.logThemeTutorialEvent(false, true, false, false, "")
                // The custom-theme request flag is committed before any image has been picked.
                KeyboardPref.getInstance().setCustomThemeRequested(true)
                KeyboardPref.getInstance().commitChanges()
            } else {
                if (themeSuggestionModel is Theme) {
                    // showContent hides the keyboard and shows the overlay; applyTheme then ends
                    // with scheduleIntroShow, which reverses both.
                    showContent()
                    KeyboardPref.getInstance().setUserChoseDefaultTheme(true)
                    KeyboardPref.getInstance().commitChanges()
                    applyTheme(themeId)
                    OnboardingAnalytics.logThemeTutorialEvent(
                        themeSuggestionModel.isLightTheme,
                        false,
                        false,
                        true,
                        "$themeId"
                    )

                } else {
                    showContent()
                    // Both callbacks continue the flow: onThemeApply, with or without an error,
                    // reopens the intro, and onThemeSelected saves and applies the theme.
                    MarathiKeyboardApi.getThemeDetails(this, themeId.toLong(), object : ThemeActionListener {
                        override fun onThemeApply(theme: Theme?, error: ANError?) {
                            scheduleIntroShow()
                        }

                        override fun onThemeSelected(theme: Theme) {
                            // Image themes have their files downloaded before the theme is saved
                            // and applied; other types are saved and applied directly.
                            if (theme.themeType
                                    .equals("image", ignoreCase = true)
                            ) {
                                ThemeDownloader.getInstance().downloadTheme(theme,
                                    ThemeImageUrls.getImageUrls(theme), object : ThemeActionListener {

                                        override fun onThemeSelected(theme: Theme) {
                                            try {
                                                AppUtils2.saveCustomTheme(theme, mBobblePrefs, false)
                                                applyTheme(theme.themeId)
                                                OnboardingAnalytics.logThemeTutorialEvent(
                                                    theme.isLightTheme,
                                                    false,
                                                    false,
                                                    true,
                                                    "$themeId"
                                                )
                                            } catch (e: java.lang.Exception) {
                                                // A failure here is printed, the user is told,
                                                // and the overlay is closed.
                                                e.printStackTrace()
                                                ToastHelper.getInstance().showResourceToast(R.string.some_error_occured)
                                                scheduleIntroShow()
                                            }
                                        }

                                        override fun onThemeApply(theme: Theme?, error: ANError?) {
                                            scheduleIntroShow()
                                        }

                                    })
                            } else {
                                AppUtils2.saveCustomTheme(theme, mBobblePrefs, false)
                                applyTheme(theme.themeId)
                                OnboardingAnalytics.logThemeTutorialEvent(
                                    theme.isLightTheme,
                                    false,
                                    false,
                                    true,
                                    "$themeId"
                                )

                            }

                        }

                    })
                }
            }
        } else ToastHelper.getInstance()
            .show(getString(R.string.enable_bobble_keyboard_first))
    }

    /**
     * Shows the overlay, then either requests READ_EXTERNAL_STORAGE or opens a chooser around
     * ACTION_PICK on the gallery URI. onRequestPermissionsResult calls back here on grant. The
     * chooser returns the chosen app's component, not an image, and the REQUEST_PICK_IMAGE branch
     * of onActivityResult handles it. With no gallery picker it falls back to the document picker.
     */
    private fun pickCustomImage() {
        showContent()
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                PERMISSION_REQUEST_CODE
            )
        } else {
            try {
                val intent = Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                )
                val getImagePicker =
                    Intent(Intent.ACTION_PICK_ACTIVITY)
                getImagePicker.putExtra(
                    Intent.EXTRA_TITLE,
                    getString(R.string.select_app)
                )
                getImagePicker.putExtra(Intent.EXTRA_INTENT, intent)
                // The check uses the inner ACTION_PICK intent, not the chooser, because the
                // chooser itself would resolve.
                if (isActivityAvailable(this, intent)) {
                    startActivityForResult(getImagePicker, REQUEST_PICK_IMAGE)
                } else {
                    // Thrown here so a missing picker and a failed launch reach the same fallback
                    // in the catch below.
                    throw ActivityNotFoundException("Activity not found")
                }
            } catch (e: ActivityNotFoundException) {
                launchDocumentPicker()
            }
        }
    }

    /**
     * Opens any openable image document, with the result under REQUEST_PICK_IMAGE_DOCUMENT. On
     * failure it toasts and reopens the intro so the overlay does not stay up.
     */
    private fun launchDocumentPicker() {
        try {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.type = "image/*"
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            startActivityForResult(intent, REQUEST_PICK_IMAGE_DOCUMENT)
        } catch (e: ActivityNotFoundException) {
            ToastHelper.getInstance()
                .showResourceToast(R.string.no_app_found_to_images_display)
            scheduleIntroShow()
        } catch (e: Exception) {
            ToastHelper.getInstance().showResourceToast(R.string.some_error_occured)
            scheduleIntroShow()
        }
    }

    /**
     * Chains the image flow: chooser result, then image pick, then CustomThemeActivity, then the
     * theme is applied. When data is null it returns before every branch, so scheduleIntroShow
     * does not run.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) return
        // This branch does not check resultCode; data here carries the component the user picked
        // in the chooser.
        if (requestCode == REQUEST_PICK_IMAGE) {
            try {
                val pickIntent = buildChosenPickIntent(data)
                if (pickIntent != null) {
                    // Uses the document request code so gallery and document results share the
                    // branch that opens CustomThemeActivity.
                    startActivityForResult(pickIntent, REQUEST_PICK_IMAGE_DOCUMENT)
                } else {
                    ToastHelper.getInstance()
                        .showResourceToast(R.string.error_choose_another_app)
                }
            } catch (e: java.lang.Exception) {
                ToastHelper.getInstance()
                    .showResourceToast(R.string.error_choose_another_app)
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_PICK_IMAGE_DOCUMENT) {
            val inImage = data.data
            // Only a URI that ImageUtils.isImageUri accepts moves on; otherwise the intro reopens
            // with an error toast.
            if (inImage != null && ImageUtils.isImageUri(inImage, this)) {
                val intent = Intent(this, CustomThemeActivity::class.java)
                intent.data = inImage
                intent.putExtra(FROM, 2)
                startActivityForResult(intent, REQUEST_CREATE_CUSTOM_THEME)
            } else {
                scheduleIntroShow()
                ToastHelper.getInstance().showResourceToast(R.string.some_error_occured)
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CREATE_CUSTOM_THEME) {
            // CustomThemeActivity returns the new theme as a JSON string under "customTheme",
            // parsed here with Gson.
            val themeJson = data.getStringExtra("customTheme")
            val theme =
                BobbleApp.getInstance().gson.fromJson<Theme>(themeJson, object : TypeToken<Theme>() {}.type)
            // Index 1 keeps the placeholder at index 0 in front of the new theme.
            themeAdapter?.insertTheme(theme, 1)
            applyTheme(theme.themeId)
            OnboardingAnalytics.logThemeTutorialEvent(
                theme.isLightTheme,
                true,
                true,
                true,
                "${theme.themeId}"
            )
            UiPrefs.getInstance().setCustomThemeCreated(true)
            UiPrefs.getInstance().applyEdits()
            scheduleIntroShow()
        } else scheduleIntroShow()
    }

    /**
     * Returns null when the chooser result has no component, or when that component is not among
     * the activities that answer ACTION_PICK on images. Otherwise it returns the pick intent
     * pinned to that component. Example: a result naming package p and class p.Gallery matches
     * only if the query lists an activity with both that package and that class name.
     */
    private fun buildChosenPickIntent(chosen: Intent): Intent? {
        val component = chosen.component ?: return null
        val pickIntent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        val matches = packageManager.queryIntentActivities(pickIntent, 0).any {
            it.activityInfo != null &&
                it.activityInfo.packageName == component.packageName &&
                it.activityInfo.name == component.className
        }
        if (!matches) return null
        pickIntent.component = component
        return pickIntent
    }

    /**
     * Cancels any pending keyboard show, hides the keyboard, then shows the overlay;
     * scheduleIntroShow undoes this.
     */
    private fun showContent() {
        scheduleKeyboardHint(false)
        binding.background.visibility = View.VISIBLE
    }


    /**
     * A visible overlay takes the first back press; only the next one leaves the screen.
     */
    override fun onBackPressed() {
        if (binding.background.visibility == View.VISIBLE) {
            binding.background.visibility = View.GONE
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Binding is inflated before loadThemes because loadThemes sets the theme list's adapter.
     * getInputExtras(true) creates the field's extras bundle when absent, so the boolean flag put
     * there reaches an input method that reads the editor extras.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = KeyboardIntroductionBinding.inflate(layoutInflater)
        loadThemes()
        window.statusBarColor =
            ContextCompat.getColor(this, R.color.personalized_keyboard_setting_background)
        setContentView(binding.root)
        val fieldAttributes = binding.editText.getInputExtras(true)
        fieldAttributes?.putBoolean("allowBobbleIntro", true)
        setupViews()  // Set up UI components
        attachTextWatcher()  // Attach necessary listeners
        setupDismissButton()  // Configure the dismiss button
        // Registers this activity for keyboard unlock callbacks; onDestroy passes null to remove
        // it.
        keyboardSwitcher?.setUnlockFeatureListener(this)
    }

    /**
     * The intro is shown only when the text is long enough, the keyboard is enabled and the
     * keyboard is open. POPTEXT needs more than 2 characters and other features more than 1.
     * Example: "hi" on the POPTEXT page fails, so the else branch dismisses the intro, while "hey"
     * shows it.
     */
    fun attachTextWatcher() {
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    if (((selectedType == KeyboardFeature.POPTEXT && it.length > 2) || (selectedType != KeyboardFeature.POPTEXT && it.length > 1)) && InputMethodUtils.isMarathiKeyboardEnabled(
                            applicationContext
                        ) && KeyboardSwitcher.getInstance()
                            .isKeyboardOpen()
                    ) {
                        // A null type returns before hasText and emojiFound are updated.
                        if (selectedType == null) return
                        selectedType?.let { type ->

                            if (type == KeyboardFeature.LOCATION_SHARE) {
                                // This branch leaves locationPending unset; for this feature it is
                                // set through onUnlockFeatureShown.
                                selectedType?.let { keyboardSwitcher?.showIntro(this@KeyboardIntroductionActivity, it) }
                            } else if (type == KeyboardFeature.POPTEXT) {
                                locationPending = true
                                selectedType?.let { keyboardSwitcher?.showIntro(this@KeyboardIntroductionActivity, it) }
                            } else {
                                locationPending = true
                                selectedType?.let {
                                    selectedType?.let { type ->
                                        keyboardSwitcher?.showIntro(
                                            this@KeyboardIntroductionActivity,
                                            type
                                        )
                                    }
                                }
                            }
                        }
                    } else {
                        // The language intro stays up because it is shown when the last page is
                        // entered, not by typing.
                        if (selectedType != KeyboardFeature.LANGUAGE_SWITCH) {
                            keyboardSwitcher?.dismissKBIntro()
                        }
                    }
                    // Once set, hasText stays true even if the text is deleted, until
                    // saveFeatureUsage resets it.
                    if (it.isNotEmpty()) {
                        hasText = true
                    }
                    if (selectedType === KeyboardFeature.BIGMOJI && it.isNotEmpty()) {
                        // Recomputed on every change on the BIGMOJI page, so deleting the emoji
                        // sets it back to false.
                        emojiFound = EmojiPersonalizationUtils.extractEmojisFromText(it.toString()).size > 0
                    }
                }
            }
        })
    }

    /**
     * Loads the page titles and dot drawables, wires the pager, the tab dots and the overlay tap.
     * The dots are loaded before updateTabBackgrounds(0) uses them.
     */
    private fun setupViews() {
        val array: Array<String> = resources.getStringArray(R.array.kb_intro_item)
        mIntroList = array
        selectedDot =
            ContextCompat.getDrawable(this, R.drawable.selected_dot)
        defaultDot =
            ContextCompat.getDrawable(this, R.drawable.default_dot)
        pagerAdapter = KeyboardIntroAdapter(this, mIntroList)
        updateTabBackgrounds(0)
        binding.viewPager2.adapter = pagerAdapter
        binding.viewPager2.registerOnPageChangeCallback(pageChangeCallback)
        // The tab configuration is empty, so tabs have no text and their look comes only from
        // updateTabBackgrounds.
        TabLayoutMediator(binding.tabIndicatorLayout, binding.viewPager2) { _: TabLayout.Tab,
                                                                           _: Int ->

        }.attach()
        // Runs on every global layout pass, so the list's visibility is checked again after each
        // layout change.
        binding.tabIndicatorLayout.viewTreeObserver.addOnGlobalLayoutListener {
            binding.rvTheme.visibility = if (isTabBelow(binding.rvTheme, binding.tabIndicatorLayout)) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
        }
        // A tap hides the overlay without reopening the keyboard, unlike scheduleIntroShow.
        binding.background.setOnClickListener { hideIntro(this) }
    }

    // Hides the theme list when it comes closer than 8dp to the tab indicator
    private fun isTabBelow(firstView: View, secondView: View): Boolean {
        // Example: with the tab top at 600px, the list bottom at 590px and 8dp equal to 24px at 3x
        // density, 10 < 24 gives true.
        return secondView.top - firstView.bottom < ViewUtils.dpToPx(8f, this)
    }

    private fun setupDismissButton() {
        binding.explore.setOnClickListener { view ->
            openPersonalisation(view)
        }
    }

    /**
     * Logs the completed keys without duplicates plus the pending keys, starts MainActivity in a
     * fresh task, and finishAffinity closes this task; onDestroy then logs the current page.
     */
    private fun openPersonalisation(view: View) {
        OnboardingAnalytics.logTutorialCompleted(completedFeatures.distinct(), pendingFeatures)
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.putExtra("fromActivity", "kb_personalisation_screen")
        intent.putExtra("landing", "sticker")
        startActivity(intent)
        finishAffinity()
    }

    /**
     * When unlocked is true it shows the unlock view, dismisses the intro, clears the text and
     * handles the rest in onUnlockDelayed after 3000 ms. locationShared is set whenever the
     * reported type and the current page are both LOCATION_SHARE, whatever the unlocked value.
     */
    override fun onFeatureUnlocked(type: KeyboardFeature, unlocked: Boolean) {
        // Handle feature unlocked state
        if (unlocked) {
            with(binding) {
                uvUnlockView.setView(type)
                fadeInView(uvUnlockView)
                keyboardSwitcher?.dismissKBIntro()
                editText.setText("")
                uvUnlockView.postDelayed({
                    onUnlockDelayed(this, type)
                }, 3000)
            }
        }
        selectedType?.let {
            if(it == KeyboardFeature.LOCATION_SHARE && it == type)
                locationShared=true
        }
    }

    /**
     * selectedType is read after the delay, so if the page changed in the meantime a type mismatch
     * does nothing. On a match it sets unlocked and advances the pager, and that page change makes
     * saveFeatureUsage mark the feature complete. Example: a STICKERS unlock on page 1 moves to
     * page 2 and completes "sticker_gif". The language page is last, so it is completed here
     * directly.
     */
    private fun onUnlockDelayed(binding: KeyboardIntroductionBinding, type: KeyboardFeature) {
        binding.let { binding ->
            with(binding) {
                fadeOutView(uvUnlockView)
                selectedType?.let {
                    if (it != KeyboardFeature.LANGUAGE_SWITCH) {
                        when (it) {
                            type -> {
                                unlocked = true
                                viewPager2.currentItem = currentPage + 1
                            }
                            else -> {}
                        }
                    }else if(it == KeyboardFeature.LANGUAGE_SWITCH ){
                        pendingFeatures.remove("language")
                        completedFeatures.add("language")
                        unlocked = true

                    }
                }
            }
        }
    }


    /**
     * Sets the view visible when the animation starts, then fades alpha to 1 over 500 ms.
     */
    private fun fadeInView(view: View) {
        view.animate().alpha(1f).setDuration(500)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    view.visibility = View.VISIBLE
                }
            })
    }

    /**
     * Always removes the pending runnable first, so at most one keyboard show is queued. true
     * posts the show; false hides the keyboard at once.
     */
    private fun scheduleKeyboardHint(schedule: Boolean) {
        handler.removeCallbacks(hideHintRunnable)
        if (schedule) handler.post(hideHintRunnable)
        else InputMethodUtils.hideKeyboard(this)
    }

    /**
     * Shows the keyboard on the edit text; hideHintRunnable calls it.
     */
    private fun hideKeyboardHint(activity: KeyboardIntroductionActivity) {
        InputMethodUtils.showKeyboard(activity.binding.editText)
    }

    /**
     * Sets the view to GONE only after the 500 ms fade ends, so it stays visible while fading.
     */
    private fun fadeOutView(view: View) {
        view.animate().alpha(0f).setDuration(500)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    view.visibility = View.GONE
                }
            })
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only a single granted result retries pickCustomImage; a denial does nothing further.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickCustomImage()
            }
        } else super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onPause() {
        super.onPause()
        // Cancels any queued keyboard show and hides the keyboard while the screen is in the
        // background.
        scheduleKeyboardHint(false)
    }

    override fun onResume() {
        super.onResume()
        // Reopens the keyboard each time the screen returns, including after the pickers and
        // CustomThemeActivity close.
        scheduleIntroShow()
    }
    /**
     * Only hides the overlay; it leaves the keyboard as it is.
     */
    private fun hideIntro(activity: KeyboardIntroductionActivity) {
        activity.binding.background.visibility = View.GONE
    }

    /**
     * Goes through scheduleKeyboardHint(true) so any earlier pending show is replaced.
     */
    private fun showIntroHandler(activity: KeyboardIntroductionActivity) {
        activity.scheduleKeyboardHint(true)
    }

    /**
     * Progress-style dots: every tab up to and including currentIndex gets the selected dot.
     * Example: with 5 tabs and index 2, tabs 0 to 2 are selected and tabs 3 and 4 are default.
     */
    fun updateTabBackgrounds(currentIndex: Int) {
        for (i in 0 until binding.tabIndicatorLayout.tabCount) {
            if (i <= currentIndex) {
                binding.tabIndicatorLayout.getTabAt(i)?.view?.background = selectedDot
            } else {
                binding.tabIndicatorLayout.getTabAt(i)?.view?.background =
                    defaultDot
            }
        }
    }

    /**
     * Builds a new adapter and layout manager each time, so the merged list replaces the local one
     * as a whole.
     */
    private fun setThemeList(themeList: ArrayList<Any>) {
        themeAdapter = ThemeSuggestionAdapter(this, themeList, this)
        binding.rvTheme.layoutManager =
            LinearLayoutManager(
                this, LinearLayoutManager.HORIZONTAL,
                false
            )
        binding.rvTheme.adapter = themeAdapter
    }

    /**
     * Parses the "themes" array and skips any suggestion whose id matches a stored Theme; the
     * placeholder is not a Theme, so it is never compared. Example: stored ids 3 and 7 with
     * suggested ids 7 and 9 append only 9. Returns the same list it was given, with the additions
     * appended after the stored themes.
     */
    private fun mergeSuggestedThemes(combineThemeList: ArrayList<Any>, themesResponse: JSONObject): ArrayList<Any> {
        val jsonArray = themesResponse.getJSONArray("themes")
        val type = object : TypeToken<ArrayList<ThemeSuggestionModel?>?>() {}.type
        val suggestedThemes: ArrayList<ThemeSuggestionModel> =
            BobbleApp.getInstance().gson.fromJson<ArrayList<ThemeSuggestionModel>>(jsonArray.toString(), type)
        val themesToBeAdded = ArrayList<ThemeSuggestionModel>()
        for (suggestedTheme in suggestedThemes) {
            var toBeAdded = true
            for (storedTheme in combineThemeList) {
                if (storedTheme is Theme) {
                    if (storedTheme.themeId == suggestedTheme.themeId) {
                        toBeAdded = false
                        break
                    }
                }
            }
            if (toBeAdded) {
                themesToBeAdded.add(suggestedTheme)
            }
        }
        combineThemeList.addAll(themesToBeAdded)
        return combineThemeList
    }

    /**
     * Builds the placeholder first, then the stored themes. When none are stored it saves and uses
     * the defaults, and otherwise AppUtils2.addMissingThemes runs. Server suggestions are
     * requested only when the device is connected and sharing is supported.
     */
    fun loadThemes() {
        val combineThemeList: ArrayList<Any> = ArrayList()
        // load themes from prefs
        val typeThemeAdapter = object : TypeToken<ArrayList<Theme?>?>() {}.type
        val themes =
            BobbleApp.getInstance().gson.fromJson<ArrayList<Theme>>(mBobblePrefs.customThemes().get(), typeThemeAdapter) ?: ArrayList()
        if (themes == null || themes.isEmpty()) {
            val defaultThemes = AppUtils2.getCustomThemes()
            for (theme in defaultThemes) {
                // Keeps the same default theme from being added and saved twice.
                if (!themes.contains(theme)) {
                    themes.add(theme)
                    AppUtils2.saveCustomTheme(theme, mBobblePrefs, true)
                }
            }
        } else {
            AppUtils2.addMissingThemes(themes, mBobblePrefs)
        }
        // The placeholder id -1 sends a click to the custom image flow in onThemeClicked.
        combineThemeList.add(0, ThemeSuggestionModel(-1, DUMMY_THEME))
        combineThemeList.addAll(themes)
        setThemeList(combineThemeList)
        if (NetworkDataUtils.isNetworkConnected(this) && AppUtils2.isShareSupported()) {
            val context = BobbleApp.getInstance().applicationContext
            val params = HashMap<String,String>().apply {
                put("deviceId",DeviceInfoPrefs.getInstance().deviceId)
                put("clientId",AppPrefs.getInstance().clientId)
                put("appVersion",AppUtils.getVersionCode(context).toString() )
                put("sdkVersion",Build.VERSION.RELEASE)
                put("deviceType","android")
                // The location fields are sent only when buildLocationData returns a value.
                val locationData: LocationData?= LocationHelper.buildLocationData(context, true)
                locationData?.let {
                    put("geoLocationCountryCode",it.geoLocationCountryCode)
                    put("geoLocationAdmin1",it.geoLocationAdmin1)
                    put("geoipLocationCountryCode",it.geoipLocationCountryCode)
                    put("geoipLocationAdmin1",it.geoipLocationAdmin1)
                }
                put("utmCampaign", ReferralPrefs.getInstance().utmCampaign)
                put("locale", ActiveLanguages.getInstance().currentLayout.languageLocale)
            }
            // A copy of the shared client with 2-second connect and read timeouts; a slow reply
            // goes to onError and the local list stays.
            val okHttpClient = BobbleApp.getInstance().httpClient.newBuilder()
                .connectTimeout(2, TimeUnit.SECONDS)
                .readTimeout(2, TimeUnit.SECONDS)
                .build()

            // The response is merged on the common thread pool in map, and the merged list is
            // shown on the main thread.
            RequestFactory.post("https://api.themes-host.example/v4/keyboardThemes/suggestions")
                .addBodyParameter(params)
                .setPriority(Priority.HIGH)
                .setOkHttpClient(okHttpClient)
                .build()
                .singleJsonObject()
                .subscribeOn(Schedulers.from(ThreadManager.getCommonThreadPool()))
                .map {
                    return@map mergeSuggestedThemes(combineThemeList, it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<ArrayList<Any>> {
                    override fun onError(e: Throwable) {

                    }

                    override fun onSubscribe(d: Disposable) {
                        // Kept so onDestroy can dispose it and stop a late response from reaching
                        // the destroyed screen.
                        disposable = d
                    }

                    override fun onSuccess(t: ArrayList<Any>) {
                        setThemeList(t)
                    }
                })
        }
    }

    /**
     * Disposes the request, detaches the adapters, logs the current page through saveFeatureUsage,
     * then removes the page callback, the pending keyboard show and the unlock listener.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
        binding.rvTheme.adapter = null
        binding.viewPager2.adapter = null
        saveFeatureUsage(selectedType)
        binding.viewPager2.unregisterOnPageChangeCallback(pageChangeCallback)
        handler.removeCallbacks(hideHintRunnable)
        keyboardSwitcher?.setUnlockFeatureListener(null)
    }

    /**
     * Request codes that route results in onActivityResult and onRequestPermissionsResult, plus
     * the placeholder name and the extra key sent to CustomThemeActivity.
     */
    companion object {
        private const val PERMISSION_REQUEST_CODE = 2033
        private const val REQUEST_PICK_IMAGE = 2044
        private const val REQUEST_CREATE_CUSTOM_THEME = 2011
        private const val REQUEST_PICK_IMAGE_DOCUMENT = 2022
        private const val DUMMY_THEME = "dummyTheme"
        private const val FROM = "from"

    }
}
