/*
 * Shows the phrase shortcuts panel. setDefaultRecyclerView stores the list and delete dialog
 * views, initUi wires the dialog, and setData reads stored phrases on the io scheduler. setData
 * then puts enabled super apps ahead of the phrases, appends the default shortcuts and hands the
 * list to one PhraseAdapter. Adapter callbacks arrive through PhrasesInterface, and clicks, edits
 * and adds are forwarded to the ShortcutsInterface from initShortcutListeners.
 * phraseDeleteButtonClicked stores the phrase and position that the dialog's delete button later
 * reads.
 */
package com.android.inputmethod.keyboard.clipboard.ui

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ThemeManager
import com.android.inputmethod.keyboard.clipboard.QuickReplyEventUtil
import com.android.inputmethod.keyboard.clipboard.interfaces.PhrasesInterface
import com.android.inputmethod.keyboard.clipboard.interfaces.ShortcutsInterface
import com.android.inputmethod.keyboard.clipboard.model.PhraseModel
import com.android.inputmethod.keyboard.clipboard.utill.ClipboardUtils
import com.quadarix.bobbleapp.R
import com.quadarix.bobbleapp.roomDB.BobbleRoomDB
import com.quadarix.bobblesdk.core.utils.BLog
import com.quadarix.super_app_module.SuperAppSDK
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class Phrase(private val mContext: Context) : PhrasesInterface {

    private var mAdapter: PhraseAdapter? = null

    private var mPhraseRecyclerView: RecyclerView? = null

    /**
     * Offset from adapter index to phrase index in itemSelected and longPressClick. onNext uses
     * its own local of the same name, so this field stays 1.
     */
    private val headerSize = 1

    /**
     * Keys are the ids of selected phrases. Every stored value is 0, so only membership matters.
     */
    private val mSelectedItemMap = HashMap<Long, Int>()
    /**
     * position and phrase are written by phraseDeleteButtonClicked and read by the delete button.
     * Neither cancel nor delete resets them.
     */
    private var position: Int? = null
    private var phrase: PhraseModel? = null
    private var deletePopUpView: View? = null

    private var mShortcutInterface: ShortcutsInterface? = null

    private fun initUi() {
        mPhraseRecyclerView?.setHasFixedSize(true)
        mPhraseRecyclerView?.layoutManager = LinearLayoutManager(mContext)

        deletePopUpView?.rootView?.findViewById<RelativeLayout>(R.id.dialog_delete_shortcut)?.setOnClickListener {
            deletePopUpView?.rootView?.findViewById<RelativeLayout>(R.id.dialog_delete_shortcut)?.visibility = View.GONE
        }
        // Hides the dialog and logs the delete only when both stored values exist. It then removes
        // the stored phrase through the adapter; with no phrase stored, it only hides the dialog.
        deletePopUpView?.rootView?.findViewById<TextView>(R.id.delete)?.setOnClickListener {
            deletePopUpView?.rootView?.findViewById<RelativeLayout>(R.id.dialog_delete_shortcut)
                ?.visibility = View.GONE
            if (position != null && phrase != null)
                QuickReplyEventUtil.onQuickReplyDeleteClick(phrase!!.phrase, position!!)
            if (phrase != null)
                mAdapter?.deleteIds(phrase!!)
        }

        deletePopUpView?.rootView?.findViewById<TextView>(R.id.cancel)?.setOnClickListener {
           deletePopUpView?.rootView?.findViewById<RelativeLayout>(R.id.dialog_delete_shortcut)?.visibility = View.GONE

        }
    }

    private fun setData() {

        // The DAO read runs on the subscribeOn scheduler. The map step comes before observeOn, so
        // addSuperApps blocks on that scheduler too, not on the main thread.
        Observable.fromCallable {
            BobbleRoomDB.getInstance().getPhraseDao().all
        }.subscribeOn(Schedulers.io())
            .map { phrases: List<PhraseModel> -> addSuperApps(phrases) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<MutableList<Any>> {


                override fun onSubscribe(d: Disposable) {

                }

                // Receives super apps followed by phrases and appends the default shortcuts. For
                // example, 2 apps, 3 phrases and 2 defaults give 7 items, with the defaults at 5
                // and 6, and the adapter gets 2 as its header size.
                override fun onNext(phrases: MutableList<Any>) {

                    var headerSize = 0

                    val listDefaultShortcuts = getMDefaultShortcuts()

                    if (!listDefaultShortcuts.isNullOrEmpty()) {
                        phrases.addAll(listDefaultShortcuts)

                        headerSize = listDefaultShortcuts.size
                    }

                    // Load the default theme when none is active yet
                    var mCurrentTheme = ThemeManager.getInstance().currentTheme
                        ?: ThemeManager.getInstance().loadThemeById(mContext, 801)
                            .run { ThemeManager.getInstance().currentTheme }


                    // The adapter is built only on the first load. Later loads keep that build's
                    // theme flag and header size and only refresh the list.
                    if (mAdapter == null)
                        mAdapter = PhraseAdapter(
                            this@Phrase,
                            mCurrentTheme!!.isLightTheme,
                            mContext,
                            headerSize,
                            listDefaultShortcuts!!
                        )


                    mAdapter!!.updateList(phrases)
                    // The cast needs the LinearLayoutManager set in initUi, so setData must run
                    // after initUi.
                    val scrollPosition = mPhraseRecyclerView?.layoutManager as LinearLayoutManager
                    mPhraseRecyclerView?.adapter = mAdapter

                }

                override fun onError(e: Throwable) {
                    e.message

                }

                override fun onComplete() {

                }
            })
    }

    /**
     * Runs in the map step, so blockingGet waits on the io scheduler. Only apps whose
     * shortcutsPanel.enable is true are kept, and they go ahead of the phrases. If anything
     * throws, the list falls back to the phrases alone.
     */
    private fun addSuperApps(phraseList: List<PhraseModel>): MutableList<Any> {
        val list = mutableListOf<Any>()
        try {
            SuperAppSDK.getAllSuperApps()
                .map { apps -> apps.filter { it.shortcutsPanel?.enable == true } }
                .blockingGet().let {
                    list.addAll(it)
                    list.addAll(phraseList)
                }
        } catch (e: Throwable) {
            list.addAll(phraseList)
            BLog.w("Phrase", "addSuperApps", e)
        }

        return list
    }


    override fun itemSelected(
        phraseModels: List<PhraseModel>,
        index: Int
    ) {


        // Toggles selection, with the index shifted by the field headerSize, so index 3 touches
        // phraseModels[2]. A known id is removed and marked UNSELECTED; a new id is added and
        // marked SELECTED.
        if (mSelectedItemMap.containsKey(phraseModels[index - headerSize].id)) {
            mSelectedItemMap.remove(phraseModels[index - headerSize].id)
            phraseModels[index - headerSize].temp = PhraseAdapter.UNSELECTED
        } else {
            phraseModels[index - headerSize].temp = PhraseAdapter.SELECTED
            mSelectedItemMap[phraseModels[index - headerSize].id] = 0
        }
    }

    /**
     * Only PhraseViewHolder rows react, and the given position, not the holder's own, is passed to
     * pendingAction. direction is not read.
     */
    fun onSwiped(viewHolder: RecyclerView.ViewHolder?, direction: Int, position: Int) {
        if (viewHolder is PhraseViewHolder) {
            mAdapter?.pendingAction(position)
        }
    }

    /**
     * Only shows the dialog and keeps its arguments. Nothing is removed until delete is tapped.
     */
    override fun phraseDeleteButtonClicked(phrase: PhraseModel, position: Int) {
        deletePopUpView?.rootView?.findViewById<RelativeLayout>(R.id.dialog_delete_shortcut)?.visibility =
            View.VISIBLE
        this.phrase = phrase
        this.position = position
    }


    override fun phraseItemAddItem() {

        mSelectedItemMap.clear()
        mShortcutInterface?.onAddShortcut()
    }

    fun setDefaultRecyclerView(
        recyclerView: RecyclerView,
        deletePopUpView: View
    ) {
        // Both views are stored before initUi, because its safe calls skip all wiring when they
        // are null. setData runs last.
        mPhraseRecyclerView = recyclerView
        this.deletePopUpView = deletePopUpView
        mSelectedItemMap.clear()
        initUi()
        setData()
    }

    private fun getMDefaultShortcuts(): List<PhraseModel>? {
        return ClipboardUtils.defaultShortcuts(mContext)
    }

    /**
     * Set this before any callbacks arrive, because each forward is a safe call and is dropped
     * while this is null.
     */
    fun initShortcutListeners(shortcutsInterface: ShortcutsInterface) {
        this.mShortcutInterface = shortcutsInterface
    }

    override fun itemClick(phraseModel: PhraseModel) {
        mShortcutInterface?.onClickOnShortcut(phraseModel.phrase, false, "clipboard")
    }

    override fun onEditShortcut(id: Long, originalPhrase: String, index: Int) {
        mShortcutInterface?.onEditShortcut(id, originalPhrase, index)
    }

    /**
     * Selects only when nothing is selected yet, so later long presses change nothing. The element
     * at index minus the offset must be a PhraseModel, or the cast throws.
     */
    override fun longPressClick(phraseModels: ArrayList<Any>, index: Int) {
        if (mSelectedItemMap.size == 0) {
            (phraseModels[index - headerSize] as PhraseModel).also {
                mSelectedItemMap[it.id] = 0
                it.temp = PhraseAdapter.SELECTED
            }
        }

    }

}
