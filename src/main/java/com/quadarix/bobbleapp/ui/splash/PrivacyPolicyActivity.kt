/*
 * Hosts the privacy policy dialog and passes the launching intent on when the screen closes. On
 * first creation it adds an empty placeholder fragment to the frame and shows a
 * PrivacyPolicyDialog in the same transaction. When the activity is finishing, onDestroy hands the
 * intent to the app controller to open the keyboard. Exceptions in either step are printed and
 * logged, not rethrown.
 */
package com.quadarix.bobbleapp.ui.splash

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.Fragment
import com.quadarix.bobbleapp.R
import com.quadarix.bobblesdk.core.BobbleCoreSDK

class PrivacyPolicyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy)
        // After a restore the fragment manager brings back the existing dialog, so it is only
        // added on a fresh start; otherwise a second copy would stack on top.
        if (savedInstanceState == null) try {
            val bobbleFragment = Fragment()
            val connectionFragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            connectionFragmentTransaction.add(R.id.fragment_frame, bobbleFragment)
            val ppf = PrivacyPolicyDialog.newInstance(null)
            // Showing with the transaction adds the dialog and commits, so the placeholder and the
            // dialog are committed together.
            ppf.show(connectionFragmentTransaction, null)
        } catch (e: Exception) {
            e.printStackTrace()
            BobbleCoreSDK.crossAppInterface.logException("smart_suggestion", e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // The launching intent is passed on when the activity finishes, whichever dialog
            // button finished it.
            val intent = intent
            // A configuration change destroys the activity without finishing it, so the intent is
            // not sent then.
            if (intent != null && isFinishing) {
                BobbleCoreSDK.getAppController().sendOpenKeyboardIntent(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            BobbleCoreSDK.crossAppInterface.logException("smart_suggestion", e)
        }
    }
}
