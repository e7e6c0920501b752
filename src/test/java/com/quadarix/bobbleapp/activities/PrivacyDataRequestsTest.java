package com.quadarix.bobbleapp.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import app.language.KeyboardOnEditor;
import app.prefs.PrivacyPrefs;
import com.quadarix.bobbleapp.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The privacy settings' data rows: download and delete my data write the request e-mail; withdrawing consent clears the app's data. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyDataRequestsTest {

    @After
    public void tearDown() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    private static PrivacySettingsActivity open() {
        return Robolectric.buildActivity(PrivacySettingsActivity.class).setup().get();
    }

    private static void assertMail(Intent mail, String subject) {
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{"dataprotection@company.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT), mail.getStringExtra(Intent.EXTRA_TEXT).contains("Device id : "));
    }

    @Test
    public void downloadMyDataWritesTheRequestMail() {
        PrivacySettingsActivity privacy = open();
        privacy.findViewById(R.id.download_data_layout).performClick();
        assertMail(shadowOf(privacy).getNextStartedActivity(), "Download My Data Request");
        assertEquals(1, PrivacyPrefs.INSTANCE.getDownloadMyDataCount());
    }

    @Test
    public void deleteMyDataAsksForTheShownNumberBeforeWritingTheMail() {
        PrivacySettingsActivity privacy = open();
        privacy.findViewById(R.id.delete_data_layout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        EditText typed = confirm.findViewById(R.id.delete_data_number_edit_text);
        String number = ((TextView) confirm.findViewById(R.id.dialog_delete_data_random_number)).getText().toString();

        typed.setText("0");
        confirm.findViewById(R.id.delete_data_confirm_text).performClick();
        assertEquals("Incorrect number", ShadowToast.getTextOfLatestToast());
        assertTrue(confirm.isShowing());
        assertNull(shadowOf(privacy).getNextStartedActivity());

        typed.setText(number);
        confirm.findViewById(R.id.delete_data_confirm_text).performClick();
        assertFalse(confirm.isShowing());
        assertMail(shadowOf(privacy).getNextStartedActivity(), "Delete My Data Request");
        assertEquals(1, PrivacyPrefs.INSTANCE.getDeleteMyDataCount());
    }

    @Test
    public void withdrawingConsentClearsTheAppData() {
        PrivacySettingsActivity privacy = open();
        privacy.findViewById(R.id.withdrawal_consent_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.withdrawal_consent_dialog_withdraw_text).performClick();
        ActivityManager manager = (ActivityManager) privacy.getSystemService(Context.ACTIVITY_SERVICE);
        assertTrue(shadowOf(manager).isApplicationUserDataCleared());
        assertEquals(1, PrivacyPrefs.INSTANCE.getWithdrawalConsentCount());
    }
}
