package com.quadarix.bobblesdk.headcreation.screens

import android.view.View
import androidx.appcompat.app.d_2
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.quadarix.bobblesdk.headcreation.R
import com.quadarix.bobblesdk.headcreation.custom.HeadCreationView
import com.quadarix.bobblesdk.headcreation.pojo.RelationTable
import com.quadarix.bobblesdk.headcreation.screens.view.HeadOptionsView

 class AgeGroupScreen(
    private val context: d_2,
    private val headCreationView: HeadCreationView,
    private val listener: HeadCreationCallbacks,
    private val isDarkTheme: Boolean
) : BaseScreen(context, headCreationView, listener, isDarkTheme)  {
    override fun getScreenName(): String {
        return "head_creation_agegroup_selection"
    }

    override fun onStart() {
        // The options view is built once and reused on later onStart calls.
        if (!::headOptionsView.isInitialized) {
            setupHeadOptionsView()
        }

        // isMale starts null, so the first onStart always loads data; afterwards data reloads only
        // when the male flag flips.
        val newIsMale = listener.getState().ageGroup == "male"

        if (newIsMale != isMale) {
            isMale = newIsMale
            headOptionsView.setData(RelationTable.factory(context, newIsMale, isDarkTheme))
        }

        headCreationView.setTitleText(R.string.screen_title_age)
        headCreationView.showCameraButton()
        headCreationView.hideOverlay()
    }

    private fun setupHeadOptionsView() {
        headOptionsView = HeadOptionsView(context)
        headOptionsView.setupAdapter(isDarkTheme, fromTemplateCreation = false)
        // The span depends on measured size, so it is computed now only if layout has already
        // happened; otherwise on the first layout pass.
        if (ViewCompat.isLaidOut(headOptionsView) && !headOptionsView.isLayoutRequested) {
            headOptionsView.updateSpanFromWidth(headCreationView.getScreenContainerHeight())
            // A null span counts as 1; more than one span switches to a vertical list.
            if ((headOptionsView.span?.toInt()?:1) > 1) {
                headOptionsView.orientation = RecyclerView.VERTICAL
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
                    // Removed first so the span setup runs only once.
                    v.removeOnLayoutChangeListener(this)
                    headOptionsView.updateSpanFromWidth(headCreationView.getScreenContainerHeight())
                    if ((headOptionsView.span?.toInt()?:1) > 1) {
                        headOptionsView.orientation = RecyclerView.VERTICAL
                    }
                }
            })
        }
        // Picking an option records it and advances immediately.
        headOptionsView.setOptionSelectedListener { id, _ ->
            listener.onValueSelected(id)
            listener.onContinue()
        }
    }

    override fun getContext(): d_2 = context

    override fun getView(): View = headOptionsView

    override fun getHeadCreationView(): HeadCreationView = headCreationView

    override fun isDarkTheme(): Boolean = isDarkTheme

    override fun getListener(): HeadCreationCallbacks = listener

    override fun onStop() {}

    /**
     * null means no data has been loaded into the options view yet.
     */
    private var isMale: Boolean? = null
    private lateinit var headOptionsView: HeadOptionsView
}
