/*
 * Lets the user pick how the head relates to them from a HeadOptionsView whose options come from
 * RelationTable for the current gender. The view is created on the first show. Its option data is
 * rebuilt only when the session's male flag differs from the one last used. A chosen relation goes
 * to listener.onOptionChosen before listener.onContinue.
 */
package com.quadarix.bobblesdk.headcreation.screens

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import com.quadarix.bobblesdk.headcreation.R
import com.quadarix.bobblesdk.headcreation.custom.HeadCreationView
import com.quadarix.bobblesdk.headcreation.pojo.RelationTable
import com.quadarix.bobblesdk.headcreation.screens.view.HeadOptionsView

class RelationScreen(
    override val context: AppCompatActivity,
    override val headCreationView: HeadCreationView,
    override val listener: HeadCreationCallbacks,
    override val isDarkTheme: Boolean,
) : BaseScreen(context, headCreationView, listener, isDarkTheme) {

    override fun onStart() {
        // Do nothing
    }

    override fun screenName(): String = "head_creation_relation_selection"

    override fun show() {
        val thisSession = listener.state
        // Only the exact string "male" counts as male, and any other value builds the other table.
        val isMale = thisSession.ageGroup == "male"
        if (!::headOptionsView.isInitialized) {
            createHeadOptionsView()
        }
        // lastIsMale starts as null, so the first show always loads data. For example, male then
        // male skips the rebuild, while male then female (true vs false) rebuilds it.
        if(lastIsMale != isMale){
            lastIsMale  = isMale
            headOptionsView.data = RelationTable.createRelationshipTable(context, isMale, isDarkTheme)
        }
        headCreationView.setTitleText(R.string.screen_title_relation)
        headCreationView.showCameraButton()
        headCreationView.hideOverlay()
    }

    override fun getView(): View = headOptionsView

    private lateinit var headOptionsView: HeadOptionsView
    private var lastIsMale: Boolean?  = null

    private fun createHeadOptionsView() {
        headOptionsView = HeadOptionsView(context).apply {
            setupAdapter(isDarkTheme, false)
            // A view whose layout is finished gets its span count at once. Otherwise a listener
            // waits for the next layout pass.
            if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                updateSpanFromWidth(headCreationView.screenContainerHeight)
            } else {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // The listener removes itself first, so the span is set once rather than
                        // on every later layout change.
                        view.removeOnLayoutChangeListener(this)
                        headOptionsView.updateSpanFromWidth(headCreationView.screenContainerHeight)
                    }
                })
            }
        }
        headOptionsView.setOptionSelectedListener { relationId, _ ->
            listener.onOptionChosen(relationId)
            listener.onContinue()
        }
    }
}
