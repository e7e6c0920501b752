/*
 * A bottom menu bar for the font and replies panel: initView inflates its layout, picks icon, text
 * and background colors from the current theme, and routes clicks on the font tab, replies tab and
 * keyboard icon to onClick. initListener stores the callback and highlights one tab. onClick asks
 * that callback to switch panels and moves the highlight only when the callback reports success.
 * showRepliesTutorial separately shows a popup above the replies tab, gated by preference counters
 * and logged through QuickReplyEventUtil. Call initView first and initListener before any click
 * arrives.
 */
package com.android.inputmethod.keyboard.clipboard.content

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.analytics.ThemeManager
import app.language.ActiveLanguages
import app.prefs.FontRepliesPrefs
import app.prefs.KeyboardPref
import com.android.inputmethod.keyboard.clipboard.QuickReplyEventUtil
import com.android.inputmethod.keyboard.clipboard.interfaces.ClipboardSwitchButtonInterface
import com.quadarix.bobbleapp.R
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel
import org.json.JSONObject

class FontReplyBottomAction : RelativeLayout, View.OnClickListener {

    /**
     * Set only by initListener, and read by onClick, so a click before initListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var quickReplyAndFontInterface: ClipboardSwitchButtonInterface
    private var unSelectedColor: Int = 0
    private var selectedColor: Int = 0

    // The views of font_reply_bottom_action, looked up once initView has inflated it.
    private val iv_keyboard_font: ImageView get() = findViewById(R.id.iv_keyboard_font)
    /**
     * Each getter runs findViewById again on every access rather than caching the view.
     */
    private val bottom_menu_container: View get() = findViewById(R.id.bottom_menu_container)
    private val tv_font: TextView get() = findViewById(R.id.tv_font)
    private val tv_replies: TextView get() = findViewById(R.id.tv_replies)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Inflates the layout into this view, so it must run before any getter above is used. A light
     * theme gets the dark icon and the light set of colors; any other case, including a missing
     * ThemeManager or theme, gets the white variants. The selected color is the same in both
     * cases.
     */
    fun initView(context: Context) {
        val mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mInflater.inflate(R.layout.font_reply_bottom_action, this)
        val themeManager = ThemeManager.getInstance()
        if (themeManager != null && themeManager.currentTheme != null && themeManager.currentTheme.isLightTheme) {
            iv_keyboard_font.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_mic_keyboard_dark))
            unSelectedColor = ContextCompat.getColor(context, R.color.black_transparent_50)
            bottom_menu_container.setBackgroundColor(ContextCompat.getColor(context, R.color.bottomMenuColorLight))
        } else {
            iv_keyboard_font.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_mic_keyboard_white))
            unSelectedColor = ContextCompat.getColor(context, R.color.white_opaque50)
            bottom_menu_container.setBackgroundColor(ContextCompat.getColor(context, R.color.bottomMenuColorDark))
        }
        selectedColor = ContextCompat.getColor(context, R.color.fluorescent_orange)
        tv_font.setOnClickListener(this)
        tv_replies.setOnClickListener(this)
        iv_keyboard_font.setOnClickListener(this)
    }

    /**
     * True highlights the font tab and false the replies tab. Both colors come from initView, so
     * calling this first paints both tabs with color 0.
     */
    fun initListener(quickReplyAndFontInterface: ClipboardSwitchButtonInterface, isFontSelected: Boolean) {
        this.quickReplyAndFontInterface = quickReplyAndFontInterface
        if (!isFontSelected) {
            tv_font.setTextColor(unSelectedColor)
            tv_replies.setTextColor(selectedColor)
        } else {
            tv_font.setTextColor(selectedColor)
            tv_replies.setTextColor(unSelectedColor)
        }
    }

    /**
     * The tab highlight follows the callback's answer: if onClickOnClipboardMenu returns false,
     * the colors stay as they were. Opening replies also sets isRepliesUsed, which makes
     * showRepliesTutorial return early from then on. The keyboard icon ignores the return value
     * and changes no colors.
     */
    override fun onClick(v: View?) {
        if (v!!.id == R.id.tv_font) {
            if (quickReplyAndFontInterface.onClickOnClipboardMenu(FontReplyContainer.FONTS)) {
                tv_font.setTextColor(selectedColor)
                tv_replies.setTextColor(unSelectedColor)
            }
        } else if (v.id == R.id.tv_replies) {
            if (quickReplyAndFontInterface.onClickOnClipboardMenu(FontReplyContainer.REPLIES)) {
                tv_font.setTextColor(unSelectedColor)
                tv_replies.setTextColor(selectedColor)
                FontRepliesPrefs.getInstance().isRepliesUsed = true
            }
        } else if (v.id == R.id.iv_keyboard_font) {
            quickReplyAndFontInterface.onClickOnClipboardMenu(FontReplyContainer.KEYBOARD)
        }
    }


    /**
     * The tutorial shows only on sessions that are a multiple of repeatTutorialSessionCount, and
     * only while the shown count is below maxTutorialCount. For example, with a repeat count of 5,
     * session 10 qualifies and session 11 does not. The popup is built and shown 300 ms after the
     * call.
     */
    fun showRepliesTutorial(context: Context) {
        val fontRepliesPref = FontRepliesPrefs.getInstance()
        if (fontRepliesPref.isRepliesUsed)
            return
        val kbdSession = KeyboardPref.getInstance().keyboardSessionsVersionSpecific
        if (kbdSession % fontRepliesPref.repeatTutorialSessionCount == 0 && fontRepliesPref.tutorialShownCountFontReplies < fontRepliesPref.maxTutorialCount) {
            Handler().postDelayed({
                try {
                    val mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    val tutorialView = mInflater.inflate(R.layout.replies_tutorial_popup, null)
                    // Fallback text. It is replaced when repliesTutorialText is JSON with a key
                    // equal to the current layout's language code; any parse or lookup failure
                    // keeps the fallback.
                    var tutPopupTextEn = "Daily Jokes,\nShayari, Quotes\nand more added"
                    try {
                        val jsonObject = JSONObject(fontRepliesPref.repliesTutorialText)
                        val currentLayoutModel: LayoutsModel = ActiveLanguages.getInstance().currentLayout
                        if (jsonObject.has(currentLayoutModel.languageCode)) {
                            tutPopupTextEn = jsonObject.getString(currentLayoutModel.languageCode)
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    tutorialView.findViewById<TextView>(R.id.tutorial_text_emoji_as_sticker).text = tutPopupTextEn
                    // Not focusable, so the popup does not take input focus. Outside touchability
                    // lets taps outside the popup reach the touch interceptor too.
                    val dismissOnFirstActionPopupWindow = PopupWindow(tutorialView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false)
                    dismissOnFirstActionPopupWindow.isFocusable = false
                    dismissOnFirstActionPopupWindow.isOutsideTouchable = true
                    dismissOnFirstActionPopupWindow.setBackgroundDrawable(ColorDrawable())

                    val location = Rect()
                    // The offset is 2.5 tab widths and 2.5 tab heights from the tab's on-screen
                    // center. A center of (500, 1800) with a 100×40 tab puts the popup's top-left
                    // at (250, 1700).
                    tv_replies.getGlobalVisibleRect(location)

                    // place the popup above and to the left of the replies tab
                    dismissOnFirstActionPopupWindow.showAtLocation(tv_replies, Gravity.TOP or Gravity.START,
                            (location.centerX() - (tv_replies.width * 2.5)).toInt(),
                            (location.centerY() - (tv_replies.height * 2.5)).toInt())

                    QuickReplyEventUtil.onReplyTutShown(kbdSession)
                    val tutStartTime = System.currentTimeMillis()

                    // Any touch dismisses the popup and logs how long it was visible; returning
                    // true consumes the event.
                    dismissOnFirstActionPopupWindow.setTouchInterceptor { _, event ->
                        dismissOnFirstActionPopupWindow.dismiss()
                        QuickReplyEventUtil.onReplyTutDismiss("user_clicked_somewhere", (System.currentTimeMillis() - tutStartTime).toInt())
                        true
                    }
                    // After notificationTimeout ms the popup is dismissed regardless. The timeout
                    // is logged only if the popup was still showing, so a popup already closed by
                    // touch is not logged again.
                    Handler().postDelayed({
                        if (dismissOnFirstActionPopupWindow.isShowing)
                            QuickReplyEventUtil.onReplyTutDismiss("timeout", (System.currentTimeMillis() - tutStartTime).toInt())
                        dismissOnFirstActionPopupWindow.dismiss()
                    }, fontRepliesPref.notificationTimeout.toLong())
                    // Dismissal by touch or by timeout increments the shown count that is checked
                    // against maxTutorialCount.
                    dismissOnFirstActionPopupWindow.setOnDismissListener {
                        fontRepliesPref.tutorialShownCountFontReplies = fontRepliesPref.tutorialShownCountFontReplies + 1
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, 300)
        }
    }
}
