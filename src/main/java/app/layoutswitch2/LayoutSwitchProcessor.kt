/*
 * Switches the keyboard between language layouts and keeps the stored preferences, the active
 * layout list and the loaded keyboard in step. A layout picked in the selection view, restored
 * from the saved user choice or taken from the default English id all end in applyLayout, which
 * updates the active languages, reloads the keyboard and sends a reload broadcast. Layouts not yet
 * downloaded are first flagged and queued for download on an IO thread, then applied on the main
 * thread. The coroutine scope is tied to the selection view and its pending work is cancelled when
 * that view detaches.
 */
package app.layoutswitch2

import android.content.Intent
import android.view.View
import androidx.core.view.ViewCompat
import app.language.ActiveLanguages
import app.language.LanguagePrefs
import app.layoutswitch.LayoutSwitchBase
import app.layoutswitch.LayoutSwitchClickHandler
import app.layoutswitch.LayoutSwitchPrefs
import app.layoutswitch.LayoutSwitchTracker
import app.layoutswitch.LayoutSwitchView
import com.android.inputmethod.keyboard.KeyboardSwitcher
import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobbleapp.customisation.CustomiseState
import com.quadarix.bobbleapp.languages.LanguageDownloader
import com.quadarix.bobbleapp.layoutswitch.indiclayout.view.IndicLayoutSwitchView
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel
import data.layouts.LayoutRepository
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LayoutSwitchProcessor(private val listener: LayoutSwitchClickHandler?) : LayoutSwitchBase() {

    var autoSwitch: Boolean = false
    /**
     * Read by the selection view through isLayoutSwitchAllowed and set through
     * setInteractionEnabled, so the view itself decides when a switch is allowed.
     */
    var applyPending: Boolean = false
    /**
     * True from the moment a selection view starts until it detaches, or at once if it was not
     * attached when started.
     */
    var selectionStarted: Boolean = false
    var pendingLayoutId: Int = -1
    /**
     * MainScope runs its coroutines on the main thread, so code after each
     * withContext(Dispatchers.IO) returns to the main thread before touching views.
     */
    val scope: CoroutineScope = MainScope()
    private val layoutTypes = listOf("transliteration", "varnmala", "inscript", "indic", "macaronic")

    suspend fun getKeyboardLanguageModelList(): List<LayoutsModel> = withContext(Dispatchers.IO) {
        LayoutRepository.getInstance().getLanguageLayouts(27L)
    }

    /**
     * The layout type is pushed before updateUI so the listener redraws with the current type.
     */
    fun refreshUi(hideKeysOnly: Boolean) {
        listener?.updateOnCurrentLayoutType(getLayoutType(true))
        listener?.updateUI(hideKeysOnly)
    }

    /**
     * Passes false, so a customising session does not turn the answer into NONE.
     */
    val isIndicLayout: Boolean
        get() = getLayoutType(false) === IndicLayoutSwitchView.LayoutType.INDIC

    /**
     * Either path ends with the same three steps: apply the layout, save its id as the user choice
     * and show the keyboard view.
     */
    fun applyModel(model: LayoutsModel) {
        if (!model.isDownloaded) {
            var subscribe: Disposable? = null
            // subscribeOn puts markModelDownloaded on an IO thread and observeOn returns onSuccess
            // to the main thread, where the keyboard is touched.
            Single.fromCallable<Any> {
                markModelDownloaded(model)
            }.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(object : SingleObserver<Any> {
                        override fun onSubscribe(d: Disposable) {
                            subscribe = d
                        }

                        override fun onSuccess(t: Any) {
                            applyLayout(model)
                            LayoutSwitchPrefs.getInstance().setUserSelectedLayoutId(model.getId())
                            KeyboardSwitcher.getInstance().showKeyboardView(true)
                            // The disposable is kept from onSubscribe so the subscription can be
                            // released once the layout is applied.
                            val disposable = subscribe
                            if (disposable != null && !disposable.isDisposed) {
                                disposable.dispose()
                            }
                        }

                        override fun onError(e: Throwable) {}
                    })
        } else {
            applyLayout(model)
            LayoutSwitchPrefs.getInstance().setUserSelectedLayoutId(model.getId())
            KeyboardSwitcher.getInstance().showKeyboardView(true)
        }
    }

    private fun applyLayout(model: LayoutsModel) {
        // A macaronic model is never added to the active list; the English layout is selected and
        // the current layout reloaded instead.
        if (model.type == "macaronic") {
            ActiveLanguages.getInstance().selectEnglishLayout()
            if (KeyboardSwitcher.getInstance().getBrireRa() != null) {
                KeyboardSwitcher.getInstance().getBrireRa().loadLayout(ActiveLanguages.getInstance().getCurrentLayout(), true, true)
            }

        } else {
            LanguagePrefs.getInstance().setCurrentLanguage(model.id)
            LanguagePrefs.getInstance().apply()
            val layoutList = ActiveLanguages.getInstance().getLayouts()
            // Matching is by id, so selecting a layout already in the list does not add a
            // duplicate.
            if (!containsLayout(model, layoutList)) {
                layoutList.add(model)
            }
            // restoreCurrentPosition runs after updateLayouts so the position is taken from the
            // updated list.
            ActiveLanguages.getInstance().updateLayouts(layoutList, false)
            ActiveLanguages.getInstance().restoreCurrentPosition()
            if (KeyboardSwitcher.getInstance().getBrireRa() != null) {
                KeyboardSwitcher.getInstance().getBrireRa().loadLayout(model, true, true)
            }
        }
        sendReloadBroadcast()
    }

    fun getLayoutType(canReturnPseudoValue: Boolean): IndicLayoutSwitchView.LayoutType {
        // NONE is returned only when the caller allows it and customising is on, so keyboard
        // updates can hide layout-specific keys during customisation.
        if (canReturnPseudoValue && CustomiseState.isCustomising) {
            return IndicLayoutSwitchView.LayoutType.NONE
        }
        val model = ActiveLanguages.getInstance().getCurrentLayout()
        // Layout id 135 is the Latin layout; every other layout counts as Indic.
        return if (model.id != 135L) {
            IndicLayoutSwitchView.LayoutType.INDIC
        } else {
            IndicLayoutSwitchView.LayoutType.LATIN
        }
    }

    override fun onLayoutSelectionViewStarted(layoutSelectionView: LayoutSwitchView) {
        selectionStarted = true
        // When the view is attached, cleanup waits for its detach; the listener removes itself
        // there so it fires only once.
        if (ViewCompat.isAttachedToWindow(layoutSelectionView)) {
            layoutSelectionView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}

                override fun onViewDetachedFromWindow(v: View) {
                    layoutSelectionView.removeOnAttachStateChangeListener(this)
                    scope.coroutineContext.cancelChildren()
                    selectionStarted = false
                }
            })
        } else {
            // cancelChildren only cancels jobs already running, so the launch below still starts
            // after it.
            scope.coroutineContext.cancelChildren()
            selectionStarted = false
        }
        scope.launch {
            // The list is loaded on an IO thread and then set on the view on the main thread.
            val layoutsModels = getKeyboardLanguageModelList()
            layoutSelectionView.setLayoutList(layoutsModels)
            layoutSelectionView.layoutListener = object : LayoutSwitchView.LayoutSwitchListener {
                override fun isLayoutSwitchAllowed(): Boolean {
                    return applyPending
                }

                override fun onLayoutSelected(layoutsModel: LayoutsModel, position: Int) {
                    applyModel(layoutsModel)
                    // Runs after applyModel so the layout type is read from the layout just
                    // applied; if a download is still pending it reads the old layout.
                    refreshKeyboardLayout()
                }

                override fun setInteractionEnabled(enabled: Boolean) {
                    applyPending = enabled
                }
            }
        }
    }

    /**
     * Searches the active layouts for the saved id; on a match it applies it at once and tracks
     * the switch from the layout that was current.
     */
    fun restoreSavedLayout() {
        val current = ActiveLanguages.getInstance().getCurrentLayout()
        val savedId = LayoutSwitchPrefs.getInstance().getUserSelectedLayoutId()
        var applied = false
        val layouts = ActiveLanguages.getInstance().getLayouts()
        for (model in layouts) {
            if (model.id == savedId) {
                applyLayout(model)
                LanguagePrefs.getInstance().setCurrentLanguage(model.id)
                LanguagePrefs.getInstance().apply()
                applied = true
                LayoutSwitchTracker.trackLayoutSwitched(current, model)
                break
            }
        }
        // A saved id not among the active layouts is loaded from the repository and applied
        // asynchronously.
        if (!applied) {
            scope.launch { downloadAndApplyLayoutId(savedId) }
        }
    }

    private suspend fun downloadAndApplyLayoutId(layoutId: Long) {
        // The layout lookup and the tracking call run on an IO thread; applyModel then runs on the
        // main thread and starts a download if the model needs one.
        val selected = withContext(Dispatchers.IO) {
            val model = LayoutRepository.getInstance().getLayout(layoutId)
            val previous = ActiveLanguages.getInstance().getCurrentLayout()
            LayoutSwitchTracker.trackLayoutSwitched(previous, model)
            model
        }
        applyModel(selected)
    }

    /**
     * Applies the default English layout only if it is among the active layouts; otherwise nothing
     * changes.
     */
    fun applyStoredLayout() {
        val current = ActiveLanguages.getInstance().getCurrentLayout()
        val defaultId = LanguagePrefs.getInstance().getDefaultEnglishLayoutId()
        val layouts = ActiveLanguages.getInstance().getLayouts()
        for (model in layouts) {
            // The stored default id is an Int and is widened to Long to compare with model ids.
            if (model.id == defaultId.toLong()) {
                applyLayout(model)
                LanguagePrefs.getInstance().setCurrentLanguage(model.id)
                LanguagePrefs.getInstance().apply()
                LayoutSwitchTracker.trackLayoutSwitched(current, model)
                break
            }
        }
    }

    /**
     * The downloaded flag is set in the repository before the download request is made, so
     * applyModel goes on to apply the layout without waiting for the download itself.
     */
    private fun markModelDownloaded(model: LayoutsModel) {
        LayoutRepository.getInstance().setLayoutFlag(true, model.id)
        LanguageDownloader.getInstance().requestDownload(model)
    }

    private fun containsLayout(model: LayoutsModel, layoutList: List<LayoutsModel>): Boolean {
        for (existing in layoutList) {
            if (existing.id == model.id) {
                return true
            }
        }
        return false
    }

    /**
     * Sent after every applyLayout so receivers of this action can reload for the new layout.
     */
    private fun sendReloadBroadcast() {
        val intent = Intent()
        intent.action = "com.reload.aidictionary"
        BobbleApp.getInstance().applicationContext.sendBroadcast(intent)
    }

    fun refreshKeyboardLayout() {
        KeyboardSwitcher.getInstance().updateOnCurrentLayoutType(getLayoutType(true))
    }

}
