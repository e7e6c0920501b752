/*
 * Shows the age-group step of head creation as a grid or list of options. The options view is
 * built on the first show and reused after that. Its data is rebuilt only when the male flag
 * derived from state.ageGroup changes. Its span and orientation are set once the view has been
 * laid out. Picking an option reports the value and moves the flow forward.
 */
package com.quadarix.bobblesdk.headcreation.screens

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.quadarix.bobblesdk.headcreation.R
import com.quadarix.bobblesdk.headcreation.custom.HeadCreationView
import com.quadarix.bobblesdk.headcreation.pojo.RelationTable
import com.quadarix.bobblesdk.headcreation.screens.view.HeadOptionsView

 class AgeGroupScreen(
    override val context: AppCompatActivity,
    override val headCreationView: HeadCreationView,
    override val listener: HeadCreationCallbacks,
    override val isDarkTheme: Boolean
) : BaseScreen(context, headCreationView, listener, isDarkTheme)  {
    override fun screenName(): String {
        return "head_creation_agegroup_selection"
    }

    override fun show() {
        // The options view is built once and reused on later show calls.
        if (!::headOptionsView.isInitialized) {
            setupHeadOptionsView()
        }

        // isMale starts null, so the first show always loads data; afterwards data reloads only
        // when the male flag flips.
        val newIsMale = listener.state.ageGroup == "male"

        if (newIsMale != isMale) {
            isMale = newIsMale
            headOptionsView.data = RelationTable.createAgeTable(context, newIsMale, isDarkTheme)
        }

        headCreationView.setTitleText(R.string.screen_title_age)
        headCreationView.showCameraButton()
        headCreationView.hideOverlay()
    }

    private fun setupHeadOptionsView() {
        headOptionsView = HeadOptionsView(context)
        headOptionsView.setupAdapter(isDarkTheme, false)
        // If layout is already done the span is computed now; otherwise a one-shot layout listener
        // waits for the first layout, since the size is not known before then.
        if (ViewCompat.isLaidOut(headOptionsView) && !headOptionsView.isLayoutRequested) {
            headOptionsView.updateSpanFromWidth(headCreationView.screenContainerHeight)
            // A null span counts as 1, so the view turns vertical only when more than one column
            // fits.
            if ((headOptionsView.span?.toInt()?:1) > 1) {
                headOptionsView.setOrientation(RecyclerView.VERTICAL)
            }
        } else {
            headOptionsView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself on its first call, so the span is worked out
                    // only once.
                    v.removeOnLayoutChangeListener(this)
                    headOptionsView.updateSpanFromWidth(headCreationView.screenContainerHeight)
                    if ((headOptionsView.span?.toInt()?:1) > 1) {
                        headOptionsView.setOrientation(RecyclerView.VERTICAL)
                    }
                }
            })
        }
        // One tap both stores the chosen id and calls onContinue, so there is no separate confirm
        // step.
        headOptionsView.setOptionSelectedListener { id, _ ->
            listener.onValueSelected(id)
            listener.onContinue()
        }
    }

    /**
     * headOptionsView is lateinit, so calling this before the first show throws
     * UninitializedPropertyAccessException.
     */
    override fun getView(): View = headOptionsView

    override fun onStart() {}

    /**
     * Null means no data has been loaded yet, and it never equals the true or false computed in
     * show.
     */
    private var isMale: Boolean? = null
    private lateinit var headOptionsView: HeadOptionsView
}
