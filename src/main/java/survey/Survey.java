/*
 * Gson model for one survey entry, whose only mapped field is the id read from the JSON key "id".
 */
package survey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Survey {

    @Expose
    @SerializedName("id")
    private String surveyId;

    public AccountUtils getDetails() {
        return null;
    }

    public String getSurveyId() {
        return surveyId;
    }

    public Logger getQuestions() {
        return null;
    }
}
