/*
 * Holds one bowler's figures, read once from JSON and fixed after that, and formats them as
 * runs-wickets followed by overs.
 */
package com.quadarix.bobbleapp.model.CricketMatch;

import org.json.JSONException;
import org.json.JSONObject;

public class Bowler {


    private final String name;
    private final int runs;
    private final String overs;
    private final int wickets;

    /**
     * "name" and "overs" are required and throw JSONException when missing; "runs" and "wickets"
     * default to 0.
     */
    public Bowler(JSONObject jsonObject) throws JSONException {
        this.name = jsonObject.getString("name");
        this.runs = jsonObject.optInt("runs");
        this.overs = jsonObject.getString("overs");
        this.wickets = jsonObject.optInt("wickets");
    }

    @Override
    public String toString() {
        return "Bowler{" +
                "name='" + name + '\'' +
                ", runs=" + runs +
                ", overs='" + overs + '\'' +
                ", wickets=" + wickets +
                '}';
    }

    public String getName() {
        return name;
    }

    /**
     * For example, 32 runs, 2 wickets and overs "4.0" give "32-2 (4.0)".
     */
    public String getScore() {
        return this.runs + "-" + this.wickets + " (" + this.overs + ")";
    }
}
