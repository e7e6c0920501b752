/*
 * Shows a dialog for renaming a head. It pre-fills a text field with the head's current name and
 * loads the head's image with Glide. On the done button it logs an add-name event, passes the
 * field's text to the head manager's updateName for the head's character ID, then closes. All
 * setup runs from init in a fixed order: window, content view, image, listener. show and dismiss
 * are overridden so that exceptions are printed rather than thrown.
 */
package app.headdialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import app.util.DebugLog
import com.bumptech.glide.Glide
import com.quadarix.bobblesdk.core.model.BobbleHead
import com.quadarix.bobblesdk.headcreation.events.HeadCreationEvents
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK
import databinding.AddNameDialogBinding

class EditHeadNameDialog(
    context: Context,
    private val bobbleHead: BobbleHead,
    private val screenName: String,
    private val headSection: String,
) : Dialog(context) {

    private val binding: AddNameDialogBinding = AddNameDialogBinding.inflate(layoutInflater)

    init {
        setupWindow()
        setContentView(binding.root)
        loadHeadImage()
        setupListeners()
    }

    private fun setupWindow() {
        try {
            // The title feature has to be requested before any content view is attached, so this
            // call comes first.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        } catch (e: Exception) {
            DebugLog.printStackTrace(e)
        }
        setContentView(binding.root)
        binding.nameEditText.setText(bobbleHead.name)
        window?.apply {
            setGravity(Gravity.CENTER)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The width is 90% of the screen width, truncated to an integer; a 1080 px wide
            // display gives 972 px.
            val width = (context.resources.displayMetrics.widthPixels * 0.90f).toInt()
            setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)

        }
        setCanceledOnTouchOutside(true)
        setCancelable(true)
    }

    private fun loadHeadImage() {
        Glide.with(context).load(bobbleHead.headPath).into(binding.profileImageView)

    }

    private fun setupListeners() {
        binding.doneButton.setOnClickListener {
            HeadCreationEvents.logAddName(screenName, false, bobbleHead, headSection)
            BobbleHeadSDK.headManager.updateName(bobbleHead.characterId, binding.nameEditText.text.toString())
            dismiss()
        }
    }

    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
            DebugLog.printStackTrace(e)
        }
    }

    override fun show() {
        try {
            super.show()
        } catch (e: Exception) {
            DebugLog.printStackTrace(e)
        }
    }
}
