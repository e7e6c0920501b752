/*
 * Lets the user pick which keyboard layouts of one language stay active, then saves the choice and
 * moves on. onCreate reads the isFromSplash and field_id extras, attaches LayoutAdapter with a
 * click listener, and loads layouts for a fixed language id into layoutStates. That list is
 * shared: the adapter displays it, the listener toggles it and the continue button reads it.
 * Continue splits it into selected and unselected ids, logs them, reorders them in
 * LayoutRepository and navigates; LayoutsSuccessObserver then picks layouts for ActiveLanguages
 * and starts downloads. Destroying the activity broadcasts an open-keyboard action.
 */
package com.quadarix.bobbleapp.growthapps

import app.analytics.AnalyticsLogger
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobbleapp.R
import com.quadarix.bobbleapp.activities.BobbleBaseActivity
import com.quadarix.bobbleapp.activities.GrowthPersonalisationActivity
import com.quadarix.bobbleapp.activities.MainActivity
import com.quadarix.bobbleapp.languages.LanguageDownloader
import com.quadarix.bobbleapp.model.LayoutItemState
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel
import databinding.ActivitySelectLayoutBinding
import app.analytics.events.AnalyticsEvents
import app.analytics.events.SettingsAnalytics
import io.reactivex.SingleObserver
import app.language.ActiveLanguages
import app.language.LanguageLayoutUtils
import locale.LocaleHelper
import org.json.JSONObject
import app.prefs.UiPrefs
import app.prefs.UserPrefs
import data.layouts.LayoutRepository
import analytics2.SessionUtils
import ui.LayoutAdapter

class SelectLayoutActivity : BobbleBaseActivity() {
    lateinit var layoutsAdapter: LayoutAdapter
    private var fromSplash = false
    private lateinit var binding: ActivitySelectLayoutBinding
    /**
     * Holds one entry per loaded layout, in repository order; it is the only selection state that
     * continue reads.
     */
    private val layoutStates = ArrayList<LayoutItemState>()
    /**
     * Stays -1 when the intent has no field_id, and is passed back unchanged in the onDestroy
     * broadcast.
     */
    private var fieldId = -1
    /**
     * Evaluated once when the activity is constructed, so a visit to MainActivity during this
     * screen's lifetime does not change it.
     */
    private val screenName: String = if (UiPrefs.getInstance().isMainActivityVisited)
        AnalyticsEvents.OnboardingSection.app_home.name
    else
        AnalyticsEvents.OnboardingSection.app_onboarding.name

    private val layoutClickListener = object : LayoutAdapter.OnLayoutSelectedListener {
        // Toggles the stored state whatever isChecked says, but never clears the last selected
        // layout; the stored state is returned. For unknown ids the adapter's own value is returned.
        override fun onLayoutSelected(layout: LayoutsModel, isChecked: Boolean): Boolean {
            // With layouts A and B both selected, tapping A clears it and returns false; tapping B
            // next returns true and keeps it, since B is then the only selection.
            val item = layoutStates.find { it.id == layout.id }
            if (item != null) {
                // Don't allow unchecking if it's the last selected item
                if (item.selectedState && countSelected() == 1) {
                    return item.selectedState
                }

                item.selectedState = !item.selectedState
                return item.selectedState
            }
            return isChecked
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyStatusBarColor()
        binding = ActivitySelectLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        fromSplash = intent.getBooleanExtra("isFromSplash", false)
        fieldId = intent.getIntExtra("field_id", -1)

        layoutsAdapter = LayoutAdapter(this, layoutClickListener)
        binding.layoutsRecycler.adapter = layoutsAdapter
        binding.btnBack.setOnClickListener { finish() }
        loadLayouts()
        setupContinueButton()
        // Only the stored mr_IN locale gets 6 px of top padding on the continue button.
        if (LocaleHelper.getStoredLanguage()
                .equals("mr_IN")
        ) {
            binding.btnAdd.setPadding(0, 6, 0, 0)
        }
    }

    private fun applyStatusBarColor() {
        window.statusBarColor = ContextCompat.getColor(this, R.color.status_bar_color)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sent on every destroy, whether through back, continue or the system. It goes only to
        // this app's package and carries field_id and the incoming is_for_Intro flag.
        val intent = Intent()
        intent.action = "com.quadarix.bobbleapp.Action.openKeyboard"
        intent.setPackage(BobbleApp.getInstance().packageName)
        intent.putExtra("field_id", fieldId)
        intent.putExtra("is_for_Intro", this.intent.getBooleanExtra("is_for_Intro", false))
        sendBroadcast(intent)
    }

    private fun loadLayouts() {
        // The language id is fixed. Results arrive on the main thread, and errors are dropped,
        // leaving layoutStates unchanged.
        LayoutRepository
            .getInstance()
            .getLayoutsByLanguageAsync(27L)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<List<LayoutsModel>> {
                override fun onSuccess(layouts: List<LayoutsModel>) {
                    val haveSelectedUserKeyboard = UserPrefs.getInstance().isHaveUserSelectedKeyboardLayouts
                    layoutStates.clear()
                    for (layout in layouts) {
                        // Before the user has confirmed once, each layout's auto-select flag sets
                        // the initial choice; afterwards the downloaded flag is used.
                        val shouldSelect = if (haveSelectedUserKeyboard) {
                            // User already selected layouts, use their selections
                            layout.isDownloaded
                        } else {
                            layout.isAutoSelect
                        }
                        layoutStates.add(LayoutItemState(layout.id, layout, shouldSelect))
                    }
                    layoutsAdapter.updateList(layoutStates)
                    // Logs a viewed event with the initial selection on every successful load.
                    saveLayoutSelection()
                }

                override fun onError(e: Throwable) {}
                override fun onSubscribe(d: io.reactivex.disposables.Disposable) {}
            })
    }

    private fun countSelected() = layoutStates.count { it.selectedState }

    private fun setupContinueButton() {
        binding.btnAdd.setOnClickListener {
            onContinue()
            // Set after onContinue has already started navigation or finished the activity; it
            // still runs, because finish does not stop this handler.
            UserPrefs.getInstance().isHaveUserSelectedKeyboardLayouts = true
        }
    }

    private fun onContinue() {
        val selectedItems = ArrayList<Long>()

        val unselectedItems = ArrayList<Long>()

        // Every state lands in exactly one list, so the two lists together cover all loaded ids.
        for (layout in layoutStates) {
            if (layout.selectedState)
                selectedItems.add(layout.id)
            else
                unselectedItems.add(layout.id)
        }

        trackLayoutSelection(selectedItems)
        updateLayouts(unselectedItems, selectedItems)
        navigateAfterSelection()
    }

    private fun trackLayoutSelection(selectedLayoutIds: List<Long>) {
        try {
            // Inside apply, this is the JSONObject, so the logged payload is its JSON string with
            // the session, language and layout ids; any exception is only printed.
            JSONObject().apply {
                put("session_id", SessionUtils.ensureSessionId())
                put("language_ids", listOf(27))
                put("layout_ids", selectedLayoutIds)
                AnalyticsLogger.getInstance().logEventNow(
                    "app_screen",
                    "app_onboarding",
                    "kb_language_layout_clicked",
                    this.toString()
                )
            }
        } catch (ignored: Throwable) {
            ignored.printStackTrace()
        }
    }

    private fun saveLayoutSelection() {
        val analytics: AnalyticsEvents = SettingsAnalytics
        // Splash launches reuse the existing session id, while other launches get a unique one.
        val sessionId =
            if (fromSplash) SessionUtils.ensureSessionId() else SessionUtils.ensureUniqueSessionId()
        // Ids are narrowed from Long to Int for the analytics call.
        val allIds = layoutStates.map { it.id.toInt() }
        val selectedIds =
            layoutStates.filter { it.selectedState }.map { it.id.toInt() }
        analytics.logKbLanguageLayoutViewed(
            sessionId,
            allIds,
            selectedIds,
            screenName
        )
    }

    private fun updateLayouts(unselectedIds: List<Long>, selectedIds: List<Long>) {
        // Selected ids are passed first; the resulting list goes to LayoutsSuccessObserver on the
        // main thread.
        LayoutRepository
            .getInstance()
            .reorderLayoutsAsync(selectedIds, unselectedIds)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(LayoutsSuccessObserver())
    }

    private fun navigateAfterSelection() {
        // There are three exits. Pending personalisation opens GrowthPersonalisationActivity
        // marked as from splash, a non-splash launch just finishes, and a splash launch with
        // personalisation done starts MainActivity on the sticker tab in a cleared task.
        if (!BobbleApp.getInstance()
                .prefs
                .personalisationDone()
                .get()
        ) {
            Intent(this, GrowthPersonalisationActivity::class.java)
                .apply {
                    // startActivity and finish resolve to the activity, since Intent has no such
                    // methods.
                    putExtra("isFromSplash", true)
                    startActivity(this)
                    finish()
                }
            return
        }
        if (!fromSplash) {
            finish()
            return
        }

        Intent(this, MainActivity::class.java)
            .apply {
                putExtra("landing", "sticker")
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(this)
            }
    }

    /**
     * Uses only singletons and its argument, so it holds no reference to the activity.
     */
    class LayoutsSuccessObserver : SingleObserver<List<LayoutsModel>> {
        override fun onSuccess(layoutsModels: List<LayoutsModel>) {
            // With exactly two layouts, each one that is not the active layout is passed to
            // setLayouts. With more than two, only transliteration-mode layouts other than the
            // active one are passed; fewer than two skip this step.
            if (layoutsModels.size == 2) {
                for (layoutsModel in layoutsModels) {
                    if (layoutsModel != null && layoutsModel.id != LanguageLayoutUtils.getActiveLayoutId().toLong()) {
                        ActiveLanguages.getInstance().setLayouts(layoutsModels, layoutsModel.id)
                    }
                }
            } else if (layoutsModels.size > 2) {
                for (layoutsModel in layoutsModels) {
                    if (layoutsModel != null && layoutsModel.isTransliterationMode && layoutsModel.id != LanguageLayoutUtils.getActiveLayoutId().toLong()) {
                        ActiveLanguages.getInstance().setLayouts(layoutsModels, layoutsModel.id)
                    }
                }
            }
            // Downloads are requested for the whole returned list whichever branch ran.
            LanguageDownloader.getInstance().downloadLanguages(layoutsModels)
        }

        override fun onError(e: Throwable) {}

        override fun onSubscribe(d: io.reactivex.disposables.Disposable) {}
    }
}
