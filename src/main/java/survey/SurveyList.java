/*
 * Gson model wrapping the survey entries read from the JSON key "surveys"; the list stays null
 * when that key is absent.
 */
package survey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SurveyList {

    @Expose
    @SerializedName("surveys")
    private List<Survey> surveys = null;

    public List<Survey> getSurveys() {
        return surveys;
    }
}
