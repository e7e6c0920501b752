/*
 * Top bar that inflates cloud_login_top_view and forwards taps on the login button and the cancel
 * image to a CloudLoginListener as loginClick and cancelLogin. Only the two-argument constructor
 * stores the context and listener and inflates the layout.
 */
package com.quadarix.bobbleapp.views.topViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import app.callbacks.CloudLoginListener
import com.quadarix.bobbleapp.R

class CloudLoginTopView : RelativeLayout {

    lateinit var mContext: Context
    lateinit var listener: CloudLoginListener

    constructor(context: Context?, listener: CloudLoginListener) : super(context) {
        // The context must be non-null here; a null one throws before inflation.
        mContext = context!!
        this.listener = listener
        setupViews()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun setupViews() {
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.cloud_login_top_view, this)

        findViewById<Button>(R.id.loginButton).setOnClickListener {
            listener.loginClick()
        }

        findViewById<ImageView>(R.id.cancelLoginButton).setOnClickListener {
            listener.cancelLogin()
        }
    }

}
