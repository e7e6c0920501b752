/*
 * Soft-keyboard and input-method helpers: hide or show the keyboard for a window or view, read the
 * system default input method setting, check whether a given input method service is enabled or
 * default, and open an in-app settings activity. The hide, show and default-lookup helpers print
 * and swallow exceptions instead of throwing.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.quadarix.bobbleapp.BobbleApp;

import java.util.List;

public final class InputMethodUtils {

    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // With no focused view getCurrentFocus returns null, and the resulting exception is
            // caught, so the call does nothing.
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showKeyboard(View v) {
        try {
            // A detached view has no window token, and the keyboard is requested only if the view
            // actually takes focus.
            if (v == null || v.getWindowToken() == null) return;
            if (v.requestFocus()) {
                InputMethodManager imm = ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
                imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getDefaultInputMethod(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the lookup throws; an unset setting returns null from getString
        // instead.
        return "";
    }

    private static List<InputMethodInfo> getEnabledInputMethods(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm != null ? imm.getEnabledInputMethodList() : null;
    }

    public static void openKeyboardSettings(Context cxt) {
        Intent intent = new Intent();
        intent.setClassName(BobbleApp.getInstance().getPackageName(), AppUtils2.getEducationActivityName(cxt));
        cxt.startActivity(intent);
    }

    public static boolean isMarathiKeyboardEnabled(Context context) {
        List<InputMethodInfo> enabledInputMethods = getEnabledInputMethods(context);
        for (InputMethodInfo imi : enabledInputMethods) {
            // Only the service class name is compared, ignoring case; the package is not part of
            // the match.
            if (imi.getServiceName().equalsIgnoreCase("com.quadarix.bobbleapp.services.BrireRa")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBrireRaDefault(Context context) {
        // The default IME setting is a component string in "package/service class" form, compared
        // case-insensitively.
        String value = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        // An unset default, read as null, gives false.
        return value != null && value.equalsIgnoreCase("marathi.keyboard.marathi.stickers.app/com.quadarix.bobbleapp.services.BrireRa");
    }
}
