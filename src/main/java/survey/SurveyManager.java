package survey;

import android.content.Context;

import com.quadarix.bobbleapp.BobbleApp;

import java.util.ArrayList;
import java.util.List;

import app.prefs.KeyboardPref;
import app.prefs.KillSwitchPrefs;
import app.prefs.SurveyPrefs;
import app.util.NetworkDataUtils;

/**
 * Manages all surveys and decides when to show a survey and which one to show.
 */
public class SurveyManager {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static SurveyManager instance;
    private List<Survey> surveys = new ArrayList<>();
    /**
     * Read once at construction; setSurveyList replaces it. This only gates the mark methods,
     * while the surveys field drives picking.
     */
    private SurveyList surveyConfig = SurveyPrefs.getInstance().getSurveys();

    /**
     * The stored active list may be null. Both pick methods treat null or empty as nothing to
     * show.
     */
    private SurveyManager() {
        surveys = SurveyPrefs.getInstance().getActiveSurveys();
    }

    /**
     * Singleton getter.
     *
     * @return SurveyManager
     */
    public static synchronized SurveyManager getInstance() {
        if (instance == null) {
            instance = new SurveyManager();
        }
        return instance;
    }

    /**
     * Iterates list of surveys and returns survey if {@link #isShowable(Survey)} returns true for that survey.
     * It checks the user's internet connection before surveys.
     *
     * @return the survey that needs to be shown to user
     */
    public Survey pickSurvey() {
        if (!KillSwitchPrefs.getInstance().isBlsSurveys()) {
            return null;
        }

        if (surveys == null || surveys.size() == 0) {
            return null;
        }

        Context context = BobbleApp.getInstance().getApplicationContext();

        if (!NetworkDataUtils.isNetworkConnected(context)) {
            return null;
        }

        //to check if the time since the last survey is greater than tap cooling period.
        if ((SurveyPrefs.getInstance().getLastSurveyTakenTimestamp() != 0L)) {
            if ((System.currentTimeMillis() - SurveyPrefs.getInstance().getLastSurveyTakenTimestamp())
                    < SurveyPrefs.getInstance().getSurveyTapCoolingPeriod()) {
                return null;
            }
        }

        for (Survey survey : surveys) {
            if (isShowable(survey)) {
                return survey;
            }
        }

        return null;
    }

    /**
     * Iterates list of surveys and returns survey if {@link #isTappable(Survey)} returns true for that survey.
     * It checks the user's internet connection before surveys.
     *
     * @return the survey that needs to be shown to user
     */
    public Survey pickSurveyAfterDelay() {
        if (!KillSwitchPrefs.getInstance().isBlsSurveys()) {
            return null;
        }

        if (surveys == null || surveys.size() == 0) {
            return null;
        }

        Context context = BobbleApp.getInstance().getApplicationContext();

        if (!NetworkDataUtils.isNetworkConnected(context)) {
            return null;
        }

        //to check if the time since the last survey is greater than tap cooling period.
        if ((SurveyPrefs.getInstance().getLastSurveyTakenTimestamp() != 0L)) {
            if ((System.currentTimeMillis() - SurveyPrefs.getInstance().getLastSurveyTakenTimestamp())
                    < SurveyPrefs.getInstance().getSurveyTapCoolingPeriod()) {
                return null;
            }
        }

        //to check if last kb session count diff is greater than show cooling period.
        if ((SurveyPrefs.getInstance().getKbSessionCount() != 0)) {
            if ((KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific() -
                    SurveyPrefs.getInstance().getKbSessionCount())
                    < SurveyPrefs.getInstance().getSurveyShowCoolingPeriod()) { //count diff
                return null;
            }
        }

        for (Survey survey : surveys) {
            if (isTappable(survey)) {
                return survey;
            }
        }

        return null;
    }


    /**
     * Called when a survey has been shown to the user; persists the active surveys.
     *
     * @param surveyId id of the survey
     */
    public void markSurveyShown(String surveyId) {
        if (surveyConfig != null) {
            if (surveyConfig.getSurveys() != null) {
                for (Survey surveyConfigItem : surveyConfig.getSurveys()) {
                    surveyConfigItem.getQuestions();
                }

                if (surveys != null) {
                    SurveyPrefs.getInstance().setActiveSurveys(surveys);
                    SurveyPrefs.getInstance().apply();
                }
            }
        }
    }

    /**
     * Called when a survey has been dismissed by the user; persists the active surveys.
     *
     * @param timestamp millis timestamp of dismissal
     */
    public void markSurveyDismissed(long timestamp) {
        if (surveyConfig != null) {
            if (surveyConfig.getSurveys() != null) {
                for (Survey surveyConfigItem : surveyConfig.getSurveys()) {
                    surveyConfigItem.getQuestions();
                }

                if (surveys != null) {
                    SurveyPrefs.getInstance().setActiveSurveys(surveys);
                    SurveyPrefs.getInstance().apply();
                }
            }
        }
    }

    /**
     * Called when a survey has been completed by the user; persists the active surveys.
     *
     * @param timestamp millis timestamp of completion
     */
    public void markSurveyCompleted(long timestamp) {

        if (surveyConfig != null) {
            if (surveyConfig.getSurveys() != null) {
                for (Survey surveyConfigItem : surveyConfig.getSurveys()) {
                    surveyConfigItem.getQuestions();
                }

                if (surveys != null) {
                    SurveyPrefs.getInstance().setActiveSurveys(surveys);
                    SurveyPrefs.getInstance().apply();
                }
            }
        }
    }

    /**
     * Checks if the {@param survey} can be shown to the user.
     *
     * @param survey the survey that needs to be shown to user.
     * @return whether the survey can be shown; currently always false.
     */
    private boolean isShowable(Survey survey) {
        if (survey != null) {
            survey.getDetails();
        }
        return false;
    }

    /**
     * Checks if the {@param survey} can be tapped by the user.
     *
     * @param survey the survey that needs to be shown to user.
     * @return whether the survey can be tapped; currently always false.
     */
    private boolean isTappable(Survey survey) {
        if (survey != null) {
            survey.getDetails();
        }
        return false;
    }

    /**
     * Set the list of surveys.
     *
     * @param surveyConfig list of surveys
     */
    public void setSurveyList(SurveyList surveyConfig) {
        this.surveyConfig = surveyConfig;
    }
}
