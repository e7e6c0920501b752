/*
 * Keeps the keyboard's clipboard list in step with a Room table. setRecyclerView deletes expired
 * clips, then loads pinned and unpinned rows and binds a new ClipBoardAdapter. itemSelected and
 * insertClipBoardItems write changes back to the table. Database work runs in RxJava callables off
 * the main thread, and results are applied on the main thread. The adapter calls back through
 * ClipboardInterface, and taps go on to the ShortcutsInterface set by initShortcutListeners.
 */
package com.android.inputmethod.keyboard.clipboard.ui

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.language.ActiveLanguages
import com.android.inputmethod.keyboard.clipboard.ClipboardEventUtil
import com.android.inputmethod.keyboard.clipboard.interfaces.ClipboardInterface
import com.android.inputmethod.keyboard.clipboard.interfaces.ShortcutsInterface
import com.android.inputmethod.keyboard.clipboard.model.ClipboardModel
import com.android.inputmethod.keyboard.clipboard.prefs.ClipboardPrefs
import com.quadarix.bobbleapp.roomDB.BobbleRoomDB
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Loads clips from the Room database on background schedulers and shows them in the RecyclerView. Every
 * subscription goes into mCompositeDisposable, so destroy() cancels pending work.
 */
class Clipboard(private val mContext: Context,private val clipRemovalTime: Long):ClipboardInterface {
	private var mAdapter: ClipBoardAdapter?=null
	private var mClipboardRecyclerView: RecyclerView?=null
	private var mShortcutInterface: ShortcutsInterface?=null
	
	/**
	 * Loads on the single scheduler and builds the adapter on the main thread. When sendEvent is set, it counts
	 * marked and unmarked ClipboardModel rows for the landing event; rows of any other type are
	 * ignored in the counts.
	 */
	private fun setData(sendEvent: Boolean){
		Single.fromCallable {
			return@fromCallable getClipboardData()
		}
			?.subscribeOn(Schedulers.single())
			?.observeOn(AndroidSchedulers.mainThread())
			?.subscribe(object : SingleObserver<List<Any>> {
				override fun onSuccess(it: List<Any>) {
					val dataList=it as ArrayList<Any>
					initAdapter(dataList)
					if(sendEvent){
						// With two pinned and three unpinned clips the event receives "2" and "3".
						var marked=0;
						var unmarked=0;
						dataList.forEach {
							if(it is ClipboardModel){
								if(it.isMarked){
									marked++
								}else{
									unmarked++
								}
							}
						}
						ClipboardEventUtil.onLandOnClipboard(marked.toString(), unmarked.toString(), "3", ActiveLanguages.getInstance().currentLayout.languageCode, 1)
					}
				}

				override fun onError(throwable: Throwable) {
					throwable.printStackTrace()
				}

				override fun onSubscribe(d: Disposable) {
					mCompositeDisposable.add(d)
				}
			})
	}
	private var mDataList= ArrayList<Any>()
	private val pinOrUnpinItem=HashMap<Int, Int>()
	/**
	 * Multiplies the stored expiry by 1000, so 3600 becomes 3600000, and has the DAO delete
	 * against the current time. The single scheduler runs its tasks in order on one thread, so the
	 * load that setData queues right after this one reads the table already pruned.
	 */
	private fun deleteItemByTime(){
		Single.fromCallable {
			val deleteTime=ClipboardPrefs.instance.getKeyboardUnpinnedClipsExpiryTime().toLong()*1000L
			return@fromCallable BobbleRoomDB.getInstance().getClipboardDao().deleteOlderThan(System.currentTimeMillis(), deleteTime, false)
		}.subscribeOn(Schedulers.single())
			?.observeOn(AndroidSchedulers.mainThread())
			?.subscribe(object : SingleObserver<Int> {
				override fun onSuccess(rowsDeleted: Int) {
					"${rowsDeleted}clipboard deleted"
				}

				override fun onError(e: Throwable) {
					e.message
				}

				override fun onSubscribe(d: Disposable) {

					mCompositeDisposable.add(d)
				}
			})
	}
	
	/**
	 * The cast throws if initUi has not set a layout manager, and dataList!! throws on null.
	 */
	private fun initAdapter(dataList: ArrayList<Any>?){
		mAdapter= ClipBoardAdapter(dataList!!, this,mContext,clipRemovalTime)
		var layoutManager=mClipboardRecyclerView?.layoutManager as LinearLayoutManager
		mClipboardRecyclerView?.adapter = mAdapter
		mDataList=dataList
	}
	private fun initUi(){
		mClipboardRecyclerView?.setHasFixedSize(true)
		mClipboardRecyclerView?.layoutManager = LinearLayoutManager(mContext)
	}
	
	/**
	 * Pinned rows come first, ordered by id, and unpinned rows follow. With 2 pinned and 3
	 * unpinned, indexes 0–1 are pinned and 2–4 are unpinned. The pinned query's result is extended
	 * in place, so it must be a mutable ArrayList.
	 */
	private fun getClipboardData(): List<ClipboardModel> {
		val pinned=BobbleRoomDB.getInstance().getClipboardDao().getByMarkedOrderById(true)
		val combined=pinned as ArrayList<ClipboardModel>
		val unpinned=BobbleRoomDB.getInstance().getClipboardDao().getByMarked(false)
		combined.addAll(unpinned)
		return combined
	}

	/**
	 * The order matters: pruning is queued before loading on the same single-thread scheduler, and
	 * initUi installs the LinearLayoutManager that initAdapter later casts.
	 */
	fun setRecyclerView(recyclerview: RecyclerView,sendEvent:Boolean){
		mClipboardRecyclerView=recyclerview
		deleteItemByTime()
		pinOrUnpinItem.clear()
		selectedItemMap.clear()
		initUi()
		setData(sendEvent)
	}

	/**
	 * After dispose, RxJava disposes any subscription added later at once, so this instance can't
	 * load or save again.
	 */
	fun destroy(){
		mCompositeDisposable.dispose()
	}

	fun initShortcutListeners(shortcutsInterface: ShortcutsInterface) {
		mShortcutInterface=shortcutsInterface
	}
	/**
	 * Saves the given row on io, then reloads the whole list and replaces the adapter's data.
	 */
	private fun updateClipboard(clipboardModel: ClipboardModel) {
		Single.fromCallable {
			BobbleRoomDB.getInstance().getClipboardDao().updateItem(clipboardModel)
			return@fromCallable getClipboardData()
		}.subscribeOn(Schedulers.io())
			?.observeOn(AndroidSchedulers.mainThread())
			?.subscribe(object : SingleObserver<List<Any>> {
				override fun onSuccess(integer: List<Any>) {
					mAdapter?.updateList(integer as ArrayList<Any>)
				}

				override fun onError(e: Throwable) {
					e.printStackTrace()
				}

				override fun onSubscribe(d: Disposable) {
					mCompositeDisposable.add(d)
				}
			})
	}
	private val mCompositeDisposable= CompositeDisposable()
	/**
	 * A null argument makes the callable return null, which RxJava 2 reports to onError as a
	 * NullPointerException, so onSuccess and its !! run only for real text. The raw, untrimmed
	 * text is what goes to ClipboardPrefs and the new-clip event.
	 */
	fun insertClipBoardItems(clipBoarditems: String?) {
		Single.fromCallable<List<ClipboardModel>?> {
			if (clipBoarditems == null) {
				return@fromCallable null
			}
			// The lookup uses the trimmed text, as stored. A match gets its timestamp refreshed and
			// is written back over its own row, trimmed, keeping its pin.
			val model = BobbleRoomDB.getInstance().getClipboardDao().getLatestByClipboard(clipBoarditems.trim { it <= ' ' })
			if (model == null) {
				BobbleRoomDB.getInstance().getClipboardDao().insertItem(ClipboardModel(clipBoarditems.trim { it <= ' ' }, false))
			}else {
				val clipBoarditem = ClipboardModel(model.clipboard, model.isMarked)
				model.setTimestamp()
				BobbleRoomDB.getInstance().getClipboardDao().updateItem(model)
				BobbleRoomDB.getInstance().getClipboardDao().insertItem(clipBoarditem.apply {
					this.id = model.id
					this.clipboard = this.clipboard.trim()
				})
			}
			return@fromCallable ArrayList()
		}.subscribeOn(Schedulers.io())
			?.observeOn(AndroidSchedulers.mainThread())
			?.subscribe(object : SingleObserver<List<ClipboardModel>?> {
				override fun onSuccess(clipboardItem: List<ClipboardModel >) {
					ClipboardPrefs.instance.putClipboard(clipBoarditems!!)
					ClipboardPrefs.instance.apply()
					ClipboardEventUtil.onNewClipAdd(clipBoarditems)
				}

				override fun onError(e: Throwable) {
					e.printStackTrace()
				}

				override fun onSubscribe(d: Disposable) {
					mCompositeDisposable.add(d)
				}

			})
	}
	private val selectedItemMap=HashMap<String,Int>()
	/**
	 * Toggles the pin on row i, refreshes its timestamp and reports the position 1-based, so row 0
	 * is reported as 1. It then saves and reloads, so the row moves into the pinned or unpinned
	 * group. It throws ClassCastException if row i isn't a ClipboardModel.
	 */
	override fun itemSelected(clipboardModels: List<Any>, i: Int){
		(clipboardModels[i] as ClipboardModel).isMarked = !(clipboardModels[i] as ClipboardModel).isMarked
		(clipboardModels[i] as ClipboardModel).setTimestamp()
		if(!(clipboardModels[i] as ClipboardModel).isMarked){
			ClipboardEventUtil.onClipUnPinned(i+1,(clipboardModels[i] as ClipboardModel).clipboard)
		}else {
			ClipboardEventUtil.onClipPinned(i+1,(clipboardModels[i] as ClipboardModel).clipboard)
		}
		updateClipboard(clipboardModels[i] as ClipboardModel)
	}

	/**
	 * Does nothing until initShortcutListeners has supplied a listener.
	 */
	override fun itemClick(clipboardModel: ClipboardModel) {
		mShortcutInterface?.onClickOnShortcut(clipboardModel.clipboard, false, "clipboard")
	}
	/**
	 * Only ClipboardViewholder rows go to the adapter's pending removal; other holder types are
	 * left alone.
	 */
	fun onSwiped(viewHolder: RecyclerView.ViewHolder?,direction: Int,position: Int){
		if (viewHolder is ClipboardViewholder) {
				mAdapter?.pendingRemoval(position)
			}
	}
	fun removeWhilePressBack(){
		mAdapter?.removeWhilePressBack()
	}
	companion object{
		/**
		 * Mutable and shared by every Clipboard instance through the companion.
		 */
		var SELECTED=1
	}
}
