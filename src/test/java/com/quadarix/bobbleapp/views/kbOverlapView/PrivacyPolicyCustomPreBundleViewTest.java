package com.quadarix.bobbleapp.views.kbOverlapView;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The prebundled app's consent in the keyboard shows its Agree and Deny. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyCustomPreBundleViewTest {

    @Test
    public void theConsentHasItsAgreeAndDenyButtons() {
        PrivacyPolicyCustomPreBundleView view = new PrivacyPolicyCustomPreBundleView(RuntimeEnvironment.getApplication(), null, 0);
        assertTrue(view.getAcceptButton() instanceof TextView);
        assertTrue(view.getDenyButton() instanceof TextView);
    }
}
