package app.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.quadarix.bobbleapp.BobbleApp;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import survey.Survey;
import survey.SurveyList;

/**
 * Singleton over the "bobble_survey_prefs" preference file: the surveys from the server, the active ones and when they were shown. The setters only stage values on the shared editor, so callers must apply them to persist.
 */
public class SurveyPrefs {

    private static SurveyPrefs instance;

    private static SharedPreferences.Editor editor;

    private static SharedPreferences preferences;

    @SuppressLint("CommitPrefEdits")
    private SurveyPrefs() {
        preferences = BobbleApp.getInstance().getProtectedPrefs(BobbleApp.getInstance(), "bobble_survey_prefs",
                Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static synchronized SurveyPrefs getInstance() {
        if (instance == null) {
            instance = new SurveyPrefs();
        }
        return instance;
    }

    public void apply() {
        editor.apply();
    }

    public int getKbSessionCount() {
        return preferences.getInt("kbSessionCount", 0);
    }

    public SharedPreferences.Editor setKbSessionCount(int kbSessionCount) {
        return editor.putInt("kbSessionCount", kbSessionCount);
    }

    public long getLastSurveyTakenTimestamp() {
        return preferences.getLong("lastSurveyTakenTimestamp", 0L);
    }

    public int getSurveyShowCoolingPeriod() {
        return preferences.getInt("surveyShowCoolingPeriod", 0);
    }

    public long getSurveyTapCoolingPeriod() {
        return preferences.getLong("surveyTapCoolingPeriod", 0L);
    }

    public SharedPreferences.Editor setSurveysJson(String surveysJson) {
        return editor.putString("surveys", surveysJson);
    }

    /** The surveys the server sent, or null. */
    public SurveyList getSurveys() {
        return BobbleApp.getInstance().getGson().fromJson(preferences.getString("surveys", ""), SurveyList.class);
    }

    /** The surveys still to be shown, or null. */
    public List<Survey> getActiveSurveys() {
        return BobbleApp.getInstance().getGson().fromJson(preferences.getString("activeSurveys", ""),
                new TypeToken<List<Survey>>() {
                }.getType());
    }

    public SharedPreferences.Editor setActiveSurveys(List<Survey> surveys) {
        return editor.putString("activeSurveys", BobbleApp.getInstance().getGson().toJson(surveys));
    }

    public int getSurveyPromptShownCount(String surveyId) {
        return preferences.getInt("surveyPromptShownCount_" + surveyId, 0);
    }

    public SharedPreferences.Editor incrementSurveyPromptShownCount(String surveyId) {
        return editor.putInt("surveyPromptShownCount_" + surveyId, getSurveyPromptShownCount(surveyId) + 1);
    }
}
