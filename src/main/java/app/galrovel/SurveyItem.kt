/*
 * Shows a survey banner as a content item. Attaching asks the survey manager for a survey; when
 * one comes back, it keeps the survey and sets surveyReady. createView inflates the banner layout.
 * It then loads the survey's detail image with Glide over a placeholder of random color.
 */
package app.galrovel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util.Constants
import com.quadarix.bobblesdk.content.ui.interfaces.ContentItemView
import android.graphics.drawable.ColorDrawable
import com.bumptech.glide.Glide
import com.quadarix.bobblesdk.core.utils.GeneralUtils
import databinding.BlsBannerContentBinding
import survey.Survey
import survey.SurveyManager

class SurveyItem(
    private val contentPackId: Int,
    private val location: Constants.ShareSource,
    private val packageName: String?
) : ContentItemView() {

    private var surveyReady: Boolean = false
    /**
     * Assigned only in onAttach when a survey is picked; reading it before that throws, which
     * createView relies on not happening.
     */
    lateinit var survey: Survey

    override fun isReady(): Boolean {
        if(surveyReady) {
            val details = survey.details
        }
        return false
    }

    override fun onAttach() {
        val pickSurvey = SurveyManager.getInstance().pickSurvey()
        if(pickSurvey != null){
            survey = pickSurvey
            surveyReady = true
        }
    }

    override fun createView(parent: ViewGroup): View {
        val binding = BlsBannerContentBinding.inflate(LayoutInflater.from(context), parent, false)
        Glide.with(context).load(survey.details.image)
            .placeholder(ColorDrawable(GeneralUtils.getRandomDrawableColor(context)))
            .into(binding.bannerImage)
        return binding.root
    }
}
