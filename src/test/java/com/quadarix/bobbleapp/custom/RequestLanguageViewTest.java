package com.quadarix.bobbleapp.custom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import app.seeding.DefaultDataSeeder;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.languages.ui.LanguageBaseActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The languages screen's form for requesting a new language. */
@RunWith(RobolectricTestRunner.class)
public class RequestLanguageViewTest {

    @Test
    public void aNameOfOnlyUnderscoresIsDroppedAndTheFormComesBackInsteadOfTheSpinner() throws Exception {
        DefaultDataSeeder.getSeedLanguagesObservable().blockingGet();
        // as on a device, a system keyboard is the default input method
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.android.inputmethod.latin/.LatinIME");
        LanguageBaseActivity screen = Robolectric.buildActivity(LanguageBaseActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) screen.findViewById(R.id.etRequestnewLanguage)).setText("__");
        screen.findViewById(R.id.btRequest).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.findViewById(R.id.frameProgress).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llRequestLanguage).getVisibility());
    }
}
