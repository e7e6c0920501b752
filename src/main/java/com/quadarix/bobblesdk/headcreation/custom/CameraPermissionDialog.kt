/*
 * Shows a centered, title-less dialog explaining that camera permission was denied, with its
 * wording chosen by the constructor flag. When the flag is true, the body uses the alternate text
 * and the done button is relabelled with the settings string. Both buttons call the optional
 * listener and then dismiss, so the listener must be assigned before the user taps.
 */
package com.quadarix.bobblesdk.headcreation.custom

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.quadarix.bobblesdk.headcreation.R

class CameraPermissionDialog(context: Context, private val shouldRedirectToSettings: Boolean) :
    Dialog(context) {

    var listener: PermissionDialogListener? = null

    init {
        // Requesting a window feature throws once content has been added; here any failure is only
        // printed, and the dialog is still built.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // All inflation and button wiring sits inside this block, so if the dialog has no window,
        // nothing is inflated and neither button is bound.
        window?.let { window ->
            window.setGravity(Gravity.CENTER)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCanceledOnTouchOutside(true)
            setContentView(R.layout.dialog_camera_permission_denied)
            window.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            val doneButton: Button = findViewById(R.id.done_button)
            val cancelButton: Button = findViewById(R.id.cancel_button)
            val body: TextView = findViewById(R.id.dialogBody)
            // Both body strings take the app name as their format argument; only the settings
            // variant also changes the done button label.
            if (shouldRedirectToSettings) {
                doneButton.setText(R.string.settings)
                body.text = context.getString(R.string.dialog_camera_permission_text_alt,context.getString(R.string.app_name))
            } else
                body.text = context.getString(R.string.dialog_camera_permission_text,context.getString(R.string.app_name))
            doneButton.setOnClickListener {
                onPositiveClick()
            }
            cancelButton.setOnClickListener {
                onNegativeClick()
            }
            setCancelable(true)
        }
    }

    /**
     * The listener is notified before dismissing; with no listener set, the tap still dismisses.
     */
    private fun onPositiveClick() {
        listener?.onConfirm()
        dismiss()
    }

    private fun onNegativeClick() {
        listener?.onCancel()
        dismiss()
    }

    /**
     * Any exception from showing is printed rather than passed to the caller, so a failed show
     * leaves the dialog hidden without crashing.
     */
    override fun show() {
        try {
            super.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Neither callback fires when the dialog is cancelled by the back key or an outside tap, since
     * those paths do not go through the button handlers.
     */
    interface PermissionDialogListener {
        fun onConfirm()
        fun onCancel()
    }


}
