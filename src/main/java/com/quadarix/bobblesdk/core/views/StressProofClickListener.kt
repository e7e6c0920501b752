/*
 * Forwards a click to onHandleClick only when GeneralUtils.canProceedWithClick() allows it, and
 * otherwise drops the click.
 */
package com.quadarix.bobblesdk.core.views

import android.view.View

import com.quadarix.bobblesdk.core.utils.GeneralUtils

abstract class StressProofClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        if (GeneralUtils.canProceedWithClick()) {
            onHandleClick(view)
        }
    }

    abstract fun onHandleClick(eventView: View)
}
