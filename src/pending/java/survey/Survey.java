package survey;

import fb.a_2;
import fb.c_2;

public class Survey {

    @a_2
    @c_2("id")
    private String surveyId;

    public AccountUtils getDetails() {
        return null;
    }

    /**
     * May be null; nothing in this class assigns surveyId.
     */
    public String getSurveyId() {
        return surveyId;
    }

    public Logger getQuestions() {
        return null;
    }
}
