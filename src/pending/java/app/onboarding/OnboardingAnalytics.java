package app.onboarding;

import app.analytics.AnalyticsLogger;

import java.util.List;

public class OnboardingAnalytics {

    /**
     * Sends one event per confirm, with the selected layout ids as a list param.
     */
    public static void logLanguageSelection(String currentInputLanguageId, List<Long> selectedLayouts) {
        AnalyticsLogger.newBuilder().category("onboarding")
                .action("clicked_confirm_on_language_selection")
                .param("package", currentInputLanguageId)
                .list("layout_selected", selectedLayouts).send();
    }
}
