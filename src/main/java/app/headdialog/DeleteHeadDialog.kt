/*
 * Shows a confirmation dialog that cannot be cancelled, asking whether to delete one head.
 * Confirming logs a delete event with the screen name and the optional head section. It then asks
 * the SDK's head manager to delete the head by its character ID. Cancelling only closes the
 * dialog.
 */
package app.headdialog

import android.app.AlertDialog
import android.content.Context
import androidx.core.content.ContextCompat
import app.util.DebugLog
import com.quadarix.bobbleapp.R
import com.quadarix.bobblesdk.core.model.BobbleHead
import com.quadarix.bobblesdk.headcreation.events.HeadCreationEvents
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK

class DeleteHeadDialog(
    private val context: Context,
    private val bobbleHead: BobbleHead,
    private val screenName: String,
    private val headSection: String?,
) {

    fun show() {
        val deleteDialog = AlertDialog.Builder(context, R.style.default_dialog_theme)
        deleteDialog.setMessage(R.string.delete_head_dialog)
            .setCancelable(false)
            .setTitle(R.string.delete_head)
            .setPositiveButton(context.getString(R.string.yes)) { _, _ ->
                HeadCreationEvents.logDelete(screenName, false, bobbleHead, headSection)
                BobbleHeadSDK.headManager.delete(bobbleHead.characterId)
            }
            .setNegativeButton(context.getText(R.string.cancel_l)) { _, _ ->
            }

        // A failure while creating or showing the dialog is printed through DebugLog instead of
        // propagating, so the dialog is simply not shown.
        try {
            val alert = deleteDialog.create()
            // Button colours are set in the show listener because the alert's buttons are only
            // available once it is shown.
            alert.setOnShowListener {
                alert.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(ContextCompat.getColor(context, R.color.content_cta))
                alert.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setTextColor(ContextCompat.getColor(context, R.color.content_cta))
            }
            alert.show()
        } catch (e: Exception) {
            DebugLog.printStackTrace(e)
        }


    }

}
