/*
 * Parses one delivery from a JSON object and turns its type and run count into a short scoreboard
 * token. The type strings are the constants declared here, and getTypeDisplayString picks its
 * suffix from them; runs and type can be changed afterwards through the setters.
 */
package com.quadarix.bobbleapp.model.CricketMatch;

import org.json.JSONException;
import org.json.JSONObject;

public class Ball {

    public static final String NORMAL = "normal";
    public static final String BYE = "bye";
    public static final String LEG_BYE = "legBye";
    public static final String WIDE = "wide";
    public static final String NO_BALL = "noBall";
    public static final String WICKET = "wicket";

    private int runs;
    @BallType
    private String type;
    private int number;

    /**
     * A missing "type" key makes getString throw JSONException, while a missing "runs" or "number"
     * leaves that field at 0 because optInt falls back to zero.
     */
    public Ball(JSONObject jsonObject) throws JSONException {
        this.runs = jsonObject.optInt("runs");
        this.type = jsonObject.getString("type");
        this.number = jsonObject.optInt("number");
    }

    @Override
    public String toString() {
        return "Ball{" +
                "type='" + type + '\'' +
                ", runs=" + runs +
                ", number=" + number +
                '}';
    }

    /**
     * Zero runs gives the bare marker, which is a dot for a normal ball; otherwise the runs are
     * put in front, so 4 runs on a wide gives "4WD" and 1 run on a wicket gives "1W". A type that
     * matches none of the constants gives an empty string.
     */
    public String getTypeDisplayString(){
        switch (type){
            case NORMAL:
                if(runs == 0)
                    return "•";
                else
                    return String.valueOf(runs);

            case WICKET:
                if(runs == 0)
                    return  "W";
                else
                    return runs + "W";

            case LEG_BYE:
                if(runs == 0)
                    return "LB";
                else
                    return runs + "LB";

            case BYE:
                if(runs == 0)
                    return "B";
                else
                    return runs + "B";

            case WIDE:
                if(runs == 0)
                    return "WD";
                else
                    return runs + "WD";

            case NO_BALL:
                if(runs == 0)
                    return "NB";
                else
                    return runs + "NB";

            default:
                return "";
        }
    }

    public int getRuns() {
        return runs;
    }

    @BallType
    public String getType() {
        return type;
    }

    public void setRuns(int runs) {
        this.runs = runs;
    }

    public void setType(@BallType String type) {
        this.type = type;
    }

    public @interface BallType {
    }
}
