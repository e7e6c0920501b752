/*
 * Shows a store offer whose description names the device manufacturer, and closes when the thanks
 * button is tapped.
 */
package com.quadarix.bobbleapp.activities

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.quadarix.bobbleapp.R
import app.util.TextHelper

class PrivilegedOfferActivity : BobbleBaseActivity() {
    private var thanksButton: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_privileged_offer)

        val offerDescriptionTextView: TextView? = findViewById(R.id.tv_offerDescription)
        // Build.MANUFACTURER fills the string's format argument, and the result is rendered as
        // HTML so markup in the resource is styled.
        val offerDescription: String = getString(R.string.store_offer_description, Build.MANUFACTURER)
        offerDescriptionTextView?.text = TextHelper.fromHtmlCompat(offerDescription)

        thanksButton = findViewById(R.id.btn_thanks)
        thanksButton?.text = resources.getString(R.string.privilidge_thanks)

        thanksButton?.setOnClickListener {
            finish()
        }
    }

    /**
     * Passes every launch to the base class unchanged.
     */
    override fun startActivity(intent: Intent?) {
        super.startActivity(intent)
    }
}
