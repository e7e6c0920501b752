/*
 * Shows a dialog that lets the user pick a relation for a head from a two-row grid that scrolls
 * sideways. init configures the window, sets a title from the head's name, loads the head image
 * and wires up the options adapter. Picking an option writes the relation onto the head object,
 * logs a change-relation event, sends the update to the head manager and closes the dialog. The
 * remove-relation button cancels the dialog without changing anything. Getters return the
 * constructor values to callers.
 */
package app.headdialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.Window
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.DebugLog
import com.bumptech.glide.Glide
import com.quadarix.bobbleapp.R
import com.quadarix.bobblesdk.core.enums.Gender
import com.quadarix.bobblesdk.core.model.BobbleHead
import com.quadarix.bobblesdk.headcreation.events.HeadCreationEvents
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK
import com.quadarix.bobblesdk.headcreation.sdk.adapters.HeadOptionsAdapter
import databinding.DialogRelationPopupBinding

class HeadRelationDialog(
    context: Context,
    private val bobbleHead: BobbleHead,
    private val screenName: String,
    private val headSection: String,
) : Dialog(context) {

    private val binding: DialogRelationPopupBinding = DialogRelationPopupBinding.inflate(layoutInflater)

    init {
        setupWindow()
        setupTitle()
        loadHeadImage()
        setupOptions()
        binding.removeRelationButton.setOnClickListener {
            cancel()
        }
    }

    private fun setupWindow() {

        try {
            // This is requested before setContentView below, because the platform requires window
            // features to be set before content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        } catch (e: Exception) {
            DebugLog.printStackTrace(e)
        }
        window?.apply {
            setGravity(Gravity.CENTER)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        setCanceledOnTouchOutside(true)
        setContentView(binding.root)
        setCancelable(true)
    }

    private fun loadHeadImage() {
        Glide.with(context).load(bobbleHead.headPath).into(binding.characterHeadImage)
    }

    private fun setupOptions() {
        // With horizontal orientation, a span count of 2 means two rows, so options fill column by
        // column and scroll sideways.
        val layoutManger = GridLayoutManager(context, 2, LinearLayoutManager.HORIZONTAL, false)
        binding.relationshipList.layoutManager = layoutManger
        val isMale = Gender.from(bobbleHead.gender) == Gender.MALE
        val adapter = HeadOptionsAdapter(context, false, 0, isMale)
        // The relation is set on the head object before logging, so the event receives the head
        // with its new value already in place.
        adapter.listener = { relationId, _ ->
            bobbleHead.relation = relationId
            HeadCreationEvents.logChangeRelation(screenName, false, bobbleHead, headSection)
            BobbleHeadSDK.headManager.updateRelation(bobbleHead.characterId, relationId)
            dismiss()
        }
        binding.relationshipList.adapter = adapter
    }

    private fun setupTitle() {
        val name = bobbleHead.name
        // A null or empty name falls back to the generic title; otherwise the name is formatted
        // into the title string.
        binding.characterHeadName.text = if (name.isNullOrEmpty()) {
            context.getText(R.string.whos_this)
        } else {
            context.getString(R.string.whos_this_with_name, name)
        }
    }

    /**
     * Exceptions from dismissing here, and from showing below, are caught and discarded without
     * being logged.
     */
    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {

        }
    }

    override fun show() {
        try {
            super.show()
        } catch (e: Exception) {
        }
    }

    fun getBobbleHead(): BobbleHead {
        return bobbleHead
    }

    fun getHeadSection(): String {
        return headSection
    }

    fun getScreenName(): String {
        return screenName
    }
}
