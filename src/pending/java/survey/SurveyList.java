package survey;

import fb.a_2;
import fb.c_2;

import java.util.List;

public class SurveyList {

    @a_2
    @c_2("surveys")
    private List<Survey> surveys = null;

    /**
     * Returns null when the surveys field was never assigned.
     */
    public List<Survey> getSurveys() {
        return surveys;
    }
}
