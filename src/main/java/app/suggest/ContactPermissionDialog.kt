/*
 * A centered dialog with no title about contact permission, with a done button and a cancel
 * button. Clicks go to an optional ContactDialogListener set through setListener, and then the
 * dialog dismisses itself. The done flag records whether the done path was taken.
 */
package app.suggest

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import com.quadarix.smart_suggestions.R

class ContactPermissionDialog(context: Context, private val shouldRedirectToSettings: Boolean) :
    Dialog(context) {
    /**
     * Becomes true only in onDoneClicked, before dismiss runs; cancel, back or a touch outside the
     * dialog leave it false.
     */
    var done: Boolean = false
    private var listener: ContactDialogListener? = null

    init {
        // requestWindowFeature must come before setContentView; a failure here is printed and not
        // propagated.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        window?.let {
            it.setGravity(Gravity.CENTER)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCanceledOnTouchOutside(true)
            setContentView(R.layout.smart_suggeston_dialog_contact_permission_denied)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val doneBtn = findViewById<Button>(R.id.contact_done_button)
            val cancelBtn = findViewById<Button>(R.id.contact_cancel_button)
            // The done button shows the settings string when shouldRedirectToSettings is true and
            // the continue string otherwise; its click handler is the same in both cases.
            if (shouldRedirectToSettings) doneBtn.setText(context.getString(R.string.smart_suggestions_settings))
            else doneBtn.setText(context.getString(R.string.smart_suggestions_text_continue))
            doneBtn.setOnClickListener { onDoneClicked() }
            cancelBtn.setOnClickListener { onCancelClicked() }
            listener?.onConfirm()
            setCancelable(true)
        }
    }

    private fun onDoneClicked() {
        listener?.onConfirm()
        this.done = true
        dismiss()
    }

    private fun onCancelClicked() {
        listener?.onCancel()
        dismiss()
    }

    /**
     * Exceptions raised while showing the window are printed and swallowed, so show never throws
     * to the caller.
     */
    override fun show() {
        try {
            super.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setListener(listener: ContactDialogListener?) {
        this.listener = listener
    }

    interface ContactDialogListener {
        fun onConfirm()
        fun onCancel()
    }
}
