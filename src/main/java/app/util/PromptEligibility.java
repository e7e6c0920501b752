/*
 * Decides whether to show a prompt: never in landscape, otherwise only while CustomisationPrefs
 * reports fewer than five tutorial showings and customisation not yet used, so a count of 4 allows
 * it and 5 stops it.
 */
package app.util;

import android.content.res.Configuration;

import com.quadarix.bobbleapp.BobbleApp;

import app.prefs.CustomisationPrefs;

public class PromptEligibility {

  public static boolean shouldShowPrompt() {
    int orientation =
        BobbleApp.getInstance().getApplicationContext().getResources().getConfiguration().orientation;
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
      return false;
    }
    CustomisationPrefs prefs = CustomisationPrefs.getInstance();
    return prefs.getTutorialShownCount() < 5 &&
        !prefs.isCustomisationUsed();
  }
}
