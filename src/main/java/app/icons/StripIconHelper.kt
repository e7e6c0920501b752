/*
 * Turns the strip's icon setup and taps into calls on a StripIconListener. A string array from
 * configuration becomes an IconType list through parseIconTypes, which removeDuplicates can then
 * reduce to one entry per icon, and getIconLabel gives each type its display text. handleIconTap
 * sends a tap either to onMenuTap, onSuperAppTap or onClipboardTextTap. Each tap handler does
 * nothing when the listener is null. The object has no fields of its own; the only shared state it
 * changes is BrireRa.clipboardState, in the clipboard-text path.
 */
package app.icons

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.view.View
import app.util.ConditionUtils
import app.util.ToastHelper
import com.android.inputmethod.indic.InputAttributes
import com.android.inputmethod.indic.settings.Settings
import com.android.inputmethod.keyboard.clipboard.ClipboardEventUtil
import com.quadarix.bobbleapp.R
import com.quadarix.bobbleapp.services.BrireRa
import com.quadarix.bobbleapp.topbar.IconType
import com.quadarix.bobbleapp.topbar.StripIconView

object StripIconHelper {

    /**
     * A null listener skips everything, including the flag updates. Blank text also returns before
     * any flag changes, so the clipboard state is only marked shown and used when a callback
     * really fires. The flags are set before onClipboardTextTap, so the listener already sees
     * canShow as false.
     */
    private fun tapClipboardText(listener: StripIconListener?) {
        listener?.let{
            val text: String? = BrireRa.clipboardState.clipboardText
            if (ConditionUtils.isBlank(text)) {
                return
            }

            BrireRa.clipboardState.wasShown = true
            BrireRa.clipboardState.canShow = false
            BrireRa.clipboardState.wasUsed = true
            it.onClipboardTextTap(text)
        }

    }

    /**
     * Reads the input attributes of the current Settings snapshot and reports false when there are
     * none. It is true for any password or visible-password field. It is also true when the field
     * can't show GIF and sticker icons and isn't general text input; for example,
     * canShowGifAndStickerIcon=false with mIsGeneralTextInput=true gives false.
     */
    fun isRestrictedInput(): Boolean {
        val inputAttributes: InputAttributes? =
            Settings.getInstance().getCurrent().mInputAttributes
        if (inputAttributes == null) {
            return false
        }
        return ((!inputAttributes.canShowGifAndStickerIcon && !inputAttributes.mIsGeneralTextInput)
                || inputAttributes.mIsPasswordField || inputAttributes.mIsVisiblePasswordField)
    }

    /**
     * Looks the package up with flags 0 and reads its user-facing label. A null package name is
     * looked up as an empty string.
     */
    fun getAppLabel(context: Context, packageName: String?): String {
        try {
            val packageManager = context.packageManager
            val info: ApplicationInfo = packageManager.getApplicationInfo(
                (packageName ?: ""),
                0
            )
            return context.packageManager.getApplicationLabel(info).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return "Application"
    }

    /**
     * Keeps input order and duplicates, and drops unknown strings silently. For example, ["GIFS",
     * "FOO", "CAMPAIGN", "UPDATE_KEYBOARD"] gives [GIFS, CAMPAIGN, CAMPAIGN]; pass the result
     * through removeDuplicates if each icon must appear once. No string here produces DUMMY.
     */
    fun parseIconTypes(resourcearray: Array<String>): ArrayList<IconType> {
        val iconTypes = ArrayList<IconType>()
        for (s in resourcearray) {
            when (s) {
                "QUOTES" -> {
                    iconTypes.add(IconType.QUOTES)
                }
                "EMOJIS" -> {
                    iconTypes.add(IconType.EMOJIS)
                }
                "STICKERS" -> {
                    iconTypes.add(IconType.STICKERS)
                }
                "SOTD" -> {
                    iconTypes.add(IconType.SOTD)
                }
                "SHAYARIS" -> {
                    iconTypes.add(IconType.SHAYARIS)
                }
                "BRAND" -> {
                    iconTypes.add(IconType.BRAND)
                }
                "JOKES" -> {
                    iconTypes.add(IconType.JOKES)
                }
                "GIFS" -> {
                    iconTypes.add(IconType.GIFS)
                }
                "MEME_CHAT" -> {
                    iconTypes.add(IconType.MEME_CHAT)
                }
                "MORE" -> {
                    iconTypes.add(IconType.MORE)
                }
                "THEME" -> {
                    iconTypes.add(IconType.THEME)
                }
                "FONT" -> {
                    iconTypes.add(IconType.FONT)
                }
                "VOICE" -> {
                    iconTypes.add(IconType.VOICE)
                }
                "SHORTCUTS" -> {
                    iconTypes.add(IconType.SHORTCUTS)
                }
                "CUSTOMISE" -> {
                    iconTypes.add(IconType.CUSTOMISE)
                }
                "CLIPBOARD" -> {
                    iconTypes.add(IconType.CLIPBOARD)
                }
                "LOCATION" -> {
                    iconTypes.add(IconType.LOCATION)
                }
                "RATING_STAR" -> {
                    iconTypes.add(IconType.RATING_STAR)
                }
                "CANCEL_RATING" -> {
                    iconTypes.add(IconType.CANCEL_RATING)
                }
                "SETTINGS" -> {
                    iconTypes.add(IconType.SETTINGS)
                }
                "SECURE_VIEW" -> {
                    iconTypes.add(IconType.SECURE_VIEW)
                }
                "LANGUAGE_SWITCH" -> {
                    iconTypes.add(IconType.LANGUAGE_SWITCH)
                }
                // The update-keyboard entry is shown as a campaign icon
                "UPDATE_KEYBOARD" -> {
                    iconTypes.add(IconType.CAMPAIGN)
                }
                "SUPER_APP" -> {
                    iconTypes.add(IconType.SUPER_APP)
                }
                "YOU_MOJI" -> {
                    iconTypes.add(IconType.YOU_MOJI)
                }
                "CAMPAIGN" -> {
                    iconTypes.add(IconType.CAMPAIGN)
                }
            }
        }
        return iconTypes
    }


    /**
     * Every label except the last two comes from a string resource in the given context, so it
     * follows that context's locale. YOU_MOJI is shown with the camera label. The placeholder
     * DUMMY gets a literal dash pattern, and any type not listed gets an empty string.
     */
    fun getIconLabel(type: IconType, context: Context) = when (type) {
        IconType.SETTINGS -> context.resources.getString(R.string.ic_label_settings)
        IconType.CLIPBOARD -> context.resources.getString(R.string.ic_label_clipboard)
        IconType.LOCATION -> context.resources.getString(R.string.ic_label_share_location)
        IconType.VOICE -> context.resources.getString(R.string.ic_label_voice)
        IconType.QUOTES -> context.resources.getString(R.string.ic_label_quotes)
        IconType.STICKERS -> context.resources.getString(R.string.ic_label_stickers)
        IconType.GIFS -> context.resources.getString(R.string.ic_label_gifs)
        IconType.EMOJIS -> context.resources.getString(R.string.ic_label_emojis)
        IconType.SHAYARIS -> context.resources.getString(R.string.ic_label_shayaris)
        IconType.SECURE_VIEW -> context.resources.getString(R.string.ic_label_secure_view)
        IconType.BRAND -> context.resources.getString(R.string.ic_label_brand)
        IconType.RATING_STAR -> context.resources.getString(R.string.ic_label_rating_star)
        IconType.CANCEL_RATING -> context.resources.getString(R.string.ic_label_cancel_rating)
        IconType.JOKES -> context.resources.getString(R.string.ic_label_jokes)
        IconType.SOTD -> context.resources.getString(R.string.ic_label_sotd)
        IconType.THEME -> context.resources.getString(R.string.ic_label_theme)
        IconType.FONT -> context.resources.getString(R.string.ic_label_font)
        IconType.CUSTOMISE -> context.resources.getString(R.string.ic_label_customise)
        IconType.YOU_MOJI -> context.resources.getString(R.string.ic_label_camera)
        IconType.SUPER_APP -> context.resources.getString(R.string.ic_label_super_app)
        IconType.MEME_CHAT -> context.resources.getString(R.string.ic_label_meme_chat)
        IconType.UPDATE_KEYBOARD -> context.resources.getString(R.string.ic_label_update_keyboard)
        IconType.MORE -> context.resources.getString(R.string.ic_label_more)
        IconType.CAMPAIGN -> context.resources.getString(R.string.ic_label_campaign)
        IconType.LANGUAGE_SWITCH -> context.resources.getString(R.string.ic_label_language_switch)
        IconType.SHORTCUTS -> context.resources.getString(R.string.ic_label_shortcuts)
        IconType.DUMMY -> "- - -"
        else -> ""
    }


    /**
     * A StripIconView is routed by its own icon type, while a plain View is routed by its tag.
     * Almost every case becomes onMenuTap with the same type, and types without their own branch
     * (QUOTES, EMOJIS and others) reach the else case the same way. A view whose icon type is null
     * produces no callback.
     */
    fun handleIconTap(view: View, listener: StripIconListener?, stripType: SlideDirection) {
        if (view is StripIconView) {
            when (view.getmIconType()) {
                IconType.STICKERS -> {
                    onStickersTap(view, listener, stripType)
                }
                IconType.GIFS -> {
                    onGifsTap(view, listener, stripType)
                }
                IconType.FONT -> {
                    onFontTap(view, listener, stripType)
                }
                IconType.MEME_CHAT -> {
                    notifyMenuTap(view, IconType.MEME_CHAT, listener, stripType)
                }
                IconType.SETTINGS -> {
                    notifyMenuTap(view, IconType.SETTINGS, listener, stripType)
                }
                // Super-app taps go to a separate callback that takes the view and the super app
                // from the view's status, which may be null at any step of that chain.
                IconType.SUPER_APP -> {
                    listener?.onSuperAppTap(view, stripType, view.superAppStatus?.superAppOutput?.superApp)
                }
                IconType.BRAND -> {
                    notifyMenuTap(view, IconType.BRAND, listener, stripType)
                }
                IconType.LOCATION -> {
                    notifyMenuTap(view, IconType.LOCATION, listener, stripType)
                }
                IconType.SOTD -> {
                    notifyMenuTap(view, IconType.SOTD, listener, stripType)
                }
                IconType.YOU_MOJI -> {
                    notifyMenuTap(view, IconType.YOU_MOJI, listener, stripType)
                }
                IconType.CAMPAIGN -> {
                    notifyMenuTap(view, IconType.CAMPAIGN, listener, stripType)
                }
                IconType.MORE -> {
                    notifyMenuTap(view, IconType.MORE, listener, stripType)
                }
                IconType.UPDATE_KEYBOARD -> {
                    notifyMenuTap(view, IconType.UPDATE_KEYBOARD, listener, stripType)
                }
                IconType.THEME -> {
                    notifyMenuTap(view, IconType.THEME, listener, stripType)
                }
                IconType.VOICE -> {
                    notifyMenuTap(view, IconType.VOICE, listener, stripType)
                }
                IconType.CLIPBOARD -> {
                    // Clipboard is the only menu tap that also calls ClipboardEventUtil, and it
                    // does so before the listener is told.
                    ClipboardEventUtil.onClipboardIconClick()
                    notifyMenuTap(view, IconType.CLIPBOARD, listener, stripType)
                }
                else -> {
                    view.getmIconType()?.let { notifyMenuTap(view, it, listener, stripType) }
                }
            }
        } else {
            // These tags are compared with equals: the clipboard text view is tagged with a
            // string, and the sticker view with the IconType value itself. A view with any other
            // tag is ignored.
            if (view.tag == "CLIPBOARD_VIEW") {
                tapClipboardText(listener)
            } else if (view.tag == IconType.STICKERS) {
                onStickersTap(view, listener, stripType)
            }
        }
    }

    /**
     * The sticker, GIF and font handlers each forward a fixed type to onMenuTap, so their result
     * matches notifyMenuTap for that type.
     */
    private fun onStickersTap(
        view: View,
        listener: StripIconListener?,
        stripType: SlideDirection
    ) {
        listener?.onMenuTap(IconType.STICKERS, stripType)

    }

    private fun onGifsTap(
        view: View,
        listener: StripIconListener?,
        stripType: SlideDirection
    ) {
        listener?.onMenuTap(IconType.GIFS, stripType)

    }

    private fun onFontTap(
        view: View,
        listener: StripIconListener?,
        stripType: SlideDirection
    ) {
        listener?.onMenuTap(IconType.FONT, stripType)

    }

    /**
     * Every menu tap from handleIconTap for these types ends here. A null listener makes the tap a
     * no-op.
     */
    private fun notifyMenuTap(
        view: View,
        menuName: IconType,
        listener: StripIconListener?,
        stripType: SlideDirection
    ) {
        listener?.onMenuTap(
            menuName,
            stripType
        )
    }

    /**
     * Changes the given list in place and returns that same instance, so callers holding the list
     * see the result. LinkedHashSet keeps the first occurrence of each type in its original order;
     * for example, [GIFS, CAMPAIGN, GIFS] becomes [GIFS, CAMPAIGN].
     */
    fun removeDuplicates(list: ArrayList<IconType>): ArrayList<IconType> {
        val set = java.util.LinkedHashSet<IconType>()
        set.addAll(list)
        list.clear()
        list.addAll(set)
        return list
    }

    /**
     * Shows a toast naming the app that doesn't support the feature. A blank package name shows
     * nothing.
     */
    fun showNotSupportedMessage(
        context: Context,
        packageName: String
    ) {
        if (ConditionUtils.isNotBlank(packageName)) {
            val label: String =
                StripIconHelper.getAppLabel(
                    context,
                    packageName
                )
            // getAppLabel falls back to "Application" only when the package isn't found, so this
            // check skips the toast when the app's own label is blank.
            if (ConditionUtils.isNotBlank(label)) {
                val template: String =
                    context.getString(R.string.application_not_supported)
                // The label is put into the formatted resource string with String.format, using
                // the default locale.
                ToastHelper.getInstance().show(String.format(template, label))
            }
        }
    }
}
