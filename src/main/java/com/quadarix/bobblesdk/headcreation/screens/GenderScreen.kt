/*
 * Asks for the head's gender with a ScreenGenderView that is built on the first show and reused
 * afterwards. A tap stores the choice through listener.setGenderMale and immediately advances with
 * listener.onContinue.
 */
package com.quadarix.bobblesdk.headcreation.screens

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.quadarix.bobblesdk.headcreation.R
import com.quadarix.bobblesdk.headcreation.custom.HeadCreationView
import com.quadarix.bobblesdk.headcreation.screens.view.ScreenGenderView

class GenderScreen(
    context: AppCompatActivity,
    headCreationView: HeadCreationView,
    listener: HeadCreationCallbacks,
    isDarkTheme: Boolean,
) : BaseScreen(context, headCreationView, listener, isDarkTheme) {

    override fun onStart() {
        // Do nothing
    }

    override fun screenName(): String = "head_creation_gender_selection"

    override fun show() {
        headCreationView.setTitleText(R.string.screen_title_gender)
        headCreationView.showCameraButton()
        headCreationView.hideOverlay()
        // The view is created only after the title and buttons are set. getView throws until show
        // has run once.
        if(!::genderView.isInitialized){
            createGenderView()
        }

    }

    override fun getView(): View = genderView

    private lateinit var genderView: ScreenGenderView

    private fun createGenderView(){
        genderView = ScreenGenderView(context)
        genderView.setTheme(isDarkTheme)
        // isBoy is passed on as it is. setGenderMale is called before onContinue, so the choice is
        // stored before the flow advances.
        genderView.setGenderClickListener { isBoy ->
            listener.setGenderMale(isBoy)
            listener.onContinue()
        }
    }
}
