package app.base;

import android.content.Intent;
import android.os.Bundle;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.activities.BobbleBaseActivity;

/**
 * Base activity that can ask the keyboard to reopen when it is destroyed.
 * Subclasses turn this on by setting {@link #shouldOpenKeyboard}.
 */
public abstract class KeyboardReturnActivity
        extends BobbleBaseActivity {

    /**
     * When true, an open-keyboard broadcast is sent on destroy.
     */
    protected boolean shouldOpenKeyboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The flag is only read here, so a subclass may set it any time before destruction. A
        // recreation by a configuration change is no closing and sends nothing.
        if (shouldOpenKeyboard && !isChangingConfigurations()) {
            Intent openKeyboardIntent = new Intent();
            openKeyboardIntent.setAction("com.quadarix.bobbleapp.Action.openKeyboard");
            // Limiting the broadcast to this app's package keeps other installed apps from
            // receiving it.
            openKeyboardIntent.setPackage(BobbleApp.getInstance().getPackageName());
            if (getIntent() != null) {
                // A launch intent without field_id still forwards the extra, as -1.
                int id = getIntent().getIntExtra("field_id", -1);
                openKeyboardIntent.putExtra("field_id", id);
            }
            sendBroadcast(openKeyboardIntent);
        }
    }
}
