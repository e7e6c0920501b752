/*
 * Sends one analytics event when the user confirms the onboarding language selection, carrying the
 * current input language id and the ids of the chosen layouts.
 */
package app.onboarding;

import app.analytics.AnalyticsLogger;

import java.util.List;

public class OnboardingAnalytics {

    public static void logLanguageSelection(String currentInputLanguageId, List<Long> selectedLayouts) {
        AnalyticsLogger.newBuilder().withAction("onboarding")
                .withName("clicked_confirm_on_language_selection")
                .putString("package", currentInputLanguageId)
                .putList("layout_selected", selectedLayouts).send();
    }
}
