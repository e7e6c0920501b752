/*
 * Marks a finished campaign onboarding. It logs the event with the UTM campaign, shows a
 * background image from the url extra over a bundled placeholder, and renders the text extra, or a
 * default HTML greeting, as styled text. The Start button hides the soft keyboard, logs the tap
 * and replaces the whole task with MainActivity.
 */
package com.quadarix.bobbleapp.activities

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.analytics5.CampaignEventLogger
import com.bumptech.glide.Glide
import com.quadarix.bobbleapp.R
import app.util.ConditionUtils
import app.util.UtmParams
import com.bumptech.glide.request.RequestOptions

class SuccessEnableKeyboardCampaign : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_success_enable_keyboard_campaign)

        CampaignEventLogger.logCampaignOnboardingDone(UtmParams.getUtmCampaign())

        Glide.with(this).load(getIntent().getStringExtra("url"))
            .apply(RequestOptions().placeholder(ContextCompat.getDrawable(this, R.drawable.keyboard_welcome_screen)))
            .into(findViewById<ImageView>(R.id.ivLandingCampaignBg))

        // The text extra replaces the default markup only when non-blank; the elvis fallback also
        // covers a null read.
        val isTextAvailable = ConditionUtils.isNotBlank(getIntent().getStringExtra("text"))
        var textTobeLoaded = "<div><div style=\"color:#FF0000;\">Welcome to</div><div style=\"color:#00B9B7;\">Sample App</div><div>"
        if (isTextAvailable) {
            textTobeLoaded = getIntent().getStringExtra("text") ?: textTobeLoaded
        }

        // currentFocus can be null, which makes !! throw; the catch swallows that so the tap still
        // logs and navigates.
        findViewById<TextView>(R.id.btnStartNow).setOnClickListener { v: View? ->
            try {
                (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
            } catch (e: Exception) {
                //ignored
            }
            CampaignEventLogger.logCampaignGetStartedTapped(UtmParams.getUtmCampaign())
            openMainActivity()
        }

        // From API 24 the flags overload is used in compact mode; older versions use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            findViewById<TextView>(R.id.tvandingCampaignText).setText(Html.fromHtml(textTobeLoaded, Html.FROM_HTML_MODE_COMPACT))
        } else {
            findViewById<TextView>(R.id.tvandingCampaignText).setText(Html.fromHtml(textTobeLoaded))
        }
    }

    private fun openMainActivity() {
        val intent = Intent(this@SuccessEnableKeyboardCampaign, MainActivity::class.java)
        // NEW_TASK with CLEAR_TASK makes MainActivity the root of a fresh task, removing this
        // screen and any screens below it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }
}
