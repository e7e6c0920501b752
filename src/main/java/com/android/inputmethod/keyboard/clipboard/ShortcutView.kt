/*
 * Shows a keyboard panel that switches one container between a clipboard history list and a
 * saved-shortcuts list, driven by a bottom-menu tab listener. The four-argument constructor
 * inflates the binding, creates a Clipboard helper and opens the tab named in
 * KeyboardConstant.LAST_SELECTED_TAB_CLIPBOARD. Each tab switch empties the container and adds a
 * newly created RecyclerView. When clipboard prefs are off, a message view takes the list's place.
 * Row swipes go to the Clipboard helper, and selfDestroy drops the helper references.
 */
package com.android.inputmethod.keyboard.clipboard

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.android.inputmethod.keyboard.KeyboardConstant
import com.android.inputmethod.keyboard.clipboard.content.ClipboardDisableView
import com.android.inputmethod.keyboard.clipboard.content.ClipboardView
import com.android.inputmethod.keyboard.clipboard.interfaces.ClipboardSwitchButtonInterface
import com.android.inputmethod.keyboard.clipboard.interfaces.ShortcutsInterface
import com.android.inputmethod.keyboard.clipboard.prefs.ClipboardPrefs
import com.android.inputmethod.keyboard.clipboard.ui.Clipboard
import com.android.inputmethod.keyboard.clipboard.ui.Phrase
import com.android.inputmethod.keyboard.clipboard.utill.SwipeToDeleteItem
import com.quadarix.bobbleapp.R
import com.quadarix.bobbleapp.model.Theme
import databinding.ViewClipboardContentBinding

class ShortcutView : RelativeLayout, ClipboardSwitchButtonInterface, SwipeToDeleteItem.RecyclerItemTouchHelperListener {

    /**
     * Inflated again on every shortcuts switch and added after the list, so it is drawn above it.
     */
    lateinit var deletePopUpView : View
    private lateinit var mBinding: ViewClipboardContentBinding
    private var mClipboard: Clipboard? = null
    private var mClipboardView: ClipboardView? = null
    private var mClipboardDisableView: ClipboardDisableView? = null
    private var mPhrase: Phrase? = null
    /**
     * Holds the last menu item passed to onClickOnClipboardMenu.
     */
    private var mMenuItem = "clipboard"
    /**
     * Starts from the View's context, and every constructor then sets it again.
     */
    internal var mContext: Context = context
    private lateinit var mTheme: Theme
    private var mShortcutsInterface: ShortcutsInterface? = null
    /**
     * Replaced with a new RecyclerView on every tab switch, so a reference held from earlier may
     * no longer be on screen.
     */
    private lateinit var mCommonClipboardRecyclerView: RecyclerView
    private lateinit var itemTouchHelperCallback: SwipeToDeleteItem

    /**
     * This is the only constructor that inflates content and sets the theme; the two attribute
     * constructors only store the context.
     */
    constructor(context: Context, clipRemovalTime: Long, theme: Theme, shortcutsInterface: ShortcutsInterface) : super(context) {
        mContext =  context
        mTheme = theme
        mShortcutsInterface = shortcutsInterface
        init(context, clipRemovalTime)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.mContext = context
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        this.mContext = context
    }

    private fun init(context: Context, clipRemovalTime: Long){
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is true, so the inflated views become children of this layout.
        mBinding = ViewClipboardContentBinding.inflate(inflater, this, true)
        mBinding.containerBottomMenu.initListener(
            this@ShortcutView
        )
        mClipboard = Clipboard(mContext, clipRemovalTime)
        mCommonClipboardRecyclerView = RecyclerView(mContext)

        // Any saved value other than "clipboard" opens the shortcuts tab.
        if(KeyboardConstant.LAST_SELECTED_TAB_CLIPBOARD == "clipboard"){
            showClipboard()
        } else {
            showShortcutView()
        }

        // showClipboard creates its own callback before attaching, so the clipboard tab does not
        // depend on this assignment coming after it.
        itemTouchHelperCallback = SwipeToDeleteItem(this)

        setTheme()
    }

    /**
     * shouldFBEvent is true only when showClipboard has just created the ClipboardView for the
     * first time, so addEvent runs at most once from that path; the disable view itself is created
     * once and then reused.
     */
    private fun initClipboardMessageView(shouldFBEvent: Boolean) {
        if (mClipboardDisableView == null) {
            mClipboardDisableView = ClipboardDisableView(mContext)
        }
        if (shouldFBEvent) {
            mClipboardDisableView?.addEvent()
        }
        val tvDisableClipboardHeading = mClipboardDisableView?.findViewById<TextView>(R.id.tv_clipboardDisableHeading)
        tvDisableClipboardHeading?.text = context.resources.getString(R.string.bobble_clipboard_is_off)
        val tvDisableClipboardText = mClipboardDisableView?.findViewById<TextView>(R.id.tv_disableClipboardText)
        tvDisableClipboardText?.text = context.resources.getString(R.string.clipboard_disable_note)

        // Same views looked up through the app module's resource ids, used for the text colours
        val tvDisableClipboardHeading2 = mClipboardDisableView?.findViewById<TextView>(marathi.keyboard.marathi.stickers.app.R.id.tv_clipboardDisableHeading)
        val tvDisableClipboardText2 = mClipboardDisableView?.findViewById<TextView>(marathi.keyboard.marathi.stickers.app.R.id.tv_disableClipboardText)

        val clipboard_bottom__arrow = mClipboardDisableView?.findViewById<ImageView>(R.id.iv_bottomArrow)
        val ll_clipboardOff = mClipboardDisableView?.findViewById<LinearLayout>(R.id.ll_clipboardOff)

        // The arrow drawable and the background colour are picked together from the theme flag.
        if (mTheme.isLightTheme) {
            clipboard_bottom__arrow?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.back_arrow_clipboard))
            ll_clipboardOff?.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_theme_bg))
        } else {
            clipboard_bottom__arrow?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.back_arrow_clipboard_light))
            ll_clipboardOff?.setBackgroundColor(ContextCompat.getColor(mContext, R.color.dark_theme_bg))
        }

        // Color.parseColor throws IllegalArgumentException if keyTextColor is not a colour string
        // it can parse.
        tvDisableClipboardText2?.setTextColor(Color.parseColor(mTheme.keyTextColor))
        tvDisableClipboardHeading2?.setTextColor(Color.parseColor(mTheme.keyTextColor))
        // The container is cleared first, so only the message view is left.
        mBinding.containerView.removeAllViews()
        mBinding.containerView.addView(mClipboardDisableView)
    }

    private fun setTheme() {
        if (mTheme.isLightTheme) {
            mCommonClipboardRecyclerView.setBackgroundColor(ContextCompat.getColor(context, R.color.light_theme_bg))
        } else {
            mCommonClipboardRecyclerView.setBackgroundColor(ContextCompat.getColor(context, R.color.dark_theme_bg))
        }
    }

    /**
     * showEvent is true only on the first call, when mClipboardView is still null; later calls
     * pass false.
     */
    private fun showClipboard(){
        var showEvent = false
        if (mClipboardView == null) {
            mClipboardView = ClipboardView(mContext)
            showEvent = true
        }
        if (ClipboardPrefs.instance.isClipboardEnabled()) {
            // A fresh callback and RecyclerView are made on each call, so the new ItemTouchHelper
            // attaches to the list that is actually shown.
            itemTouchHelperCallback = SwipeToDeleteItem(this)
            mCommonClipboardRecyclerView = RecyclerView(mContext)
            setTheme()
            mBinding.containerView.removeAllViews()
            mBinding.containerView.addView(mCommonClipboardRecyclerView)
            mClipboard?.setRecyclerView(mCommonClipboardRecyclerView, showEvent)

            ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(mCommonClipboardRecyclerView)
        } else {
            initClipboardMessageView(showEvent)
        }
    }

    /**
     * Always returns true, which onClickOnClipboardMenu passes back to the menu.
     */
    private fun showShortcutView(): Boolean {
        deletePopUpView =
            View.inflate(mContext, R.layout.dialog_delete_shortcut, null)
        mPhrase = Phrase(mContext)
        mCommonClipboardRecyclerView = RecyclerView(mContext)
        setTheme()
        mBinding.containerView.removeAllViews()
        mBinding.containerView.addView(mCommonClipboardRecyclerView)
        mBinding.containerView.addView(deletePopUpView)
        // mPhrase was assigned a few lines above, so this branch runs on every call.
        if (mPhrase != null) {
            mPhrase?.setDefaultRecyclerView(
                mCommonClipboardRecyclerView,
                deletePopUpView
            )
        }
        // Shortcut listeners are bound only when a ShortcutsInterface was supplied through the
        // four-argument constructor.
        if (mShortcutsInterface != null && mPhrase != null) {
            mPhrase!!.initShortcutListeners(mShortcutsInterface!!)
        }
        return true
    }

    /**
     * Needs the four-argument constructor to have run and selfDestroy not yet to have cleared the
     * fields; otherwise the null checks skip the call.
     */
    fun initListeners(){
        if (mShortcutsInterface != null && mClipboard != null) {
            mClipboard?.initShortcutListeners(mShortcutsInterface!!)
        }
    }

    override fun onClickOnClipboardMenu(menuItem: String): Boolean {
        mMenuItem = menuItem
        // For example, "clipboard" shows the clipboard tab and "shortcuts" shows the shortcuts
        // tab; any other string takes the keyboard-icon branch and returns true.
        return if (mMenuItem == "clipboard") {
            showClipboard()
            true
        } else if (mMenuItem == "shortcuts") {
            showShortcutView()
        } else {
            mClipboard?.removeWhilePressBack()
            // Sends 1 when the clipboard is enabled and 0 when it is off.
            ClipboardEventUtil.onKeyboardIconClick(if(ClipboardPrefs.instance.isClipboardEnabled()) 1 else 0)
            mShortcutsInterface?.onKeyboardIconFromCustomViewsClick()
            true
        }
    }

    override fun onDetachedFromWindow() {
        super<RelativeLayout>.onDetachedFromWindow()
        // Runs the same Clipboard cleanup as the keyboard-icon branch whenever the view leaves the
        // window.
        mClipboard ?.removeWhilePressBack()
    }

    /**
     * Direction and adapter position are passed on unchanged.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder?, direction: Int, position: Int) {
        mClipboard?.onSwiped(viewHolder, direction, position)
    }

    /**
     * After this, the safe calls on the nulled fields do nothing, so later swipes, detaches and
     * menu clicks no longer reach the Clipboard helper.
     */
    fun selfDestroy(){
        mClipboard?.destroy()
        mClipboard = null
        mClipboardView = null
        mShortcutsInterface = null
        mPhrase = null
    }
}
