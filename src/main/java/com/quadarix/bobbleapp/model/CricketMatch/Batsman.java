/*
 * Holds one batter's name, runs and balls faced, read once from JSON and fixed after that, and
 * formats them as a compact score string.
 */
package com.quadarix.bobbleapp.model.CricketMatch;

import org.json.JSONException;
import org.json.JSONObject;

public class Batsman {

    private final String name;
    private final int runsScored;
    private final int bowlsFaced;

    /**
     * "name" is required and throws JSONException when absent; "runs" and "balls" default to 0.
     */
    public Batsman(JSONObject jsonObject) throws JSONException {
        this.name = jsonObject.getString("name");
        this.runsScored = jsonObject.optInt("runs");
        this.bowlsFaced = jsonObject.optInt("balls");
    }

    @Override
    public String toString() {
        return "Batsman{" +
                "name='" + name + '\'' +
                ", runsScored=" + runsScored +
                ", bowlsFaced=" + bowlsFaced +
                '}';
    }

    public int getBowlsFaced() {
        return bowlsFaced;
    }

    public String getName() {
        return name;
    }

    public int getRunsScored() {
        return runsScored;
    }

    /**
     * Runs come first and balls follow in brackets, so 45 runs off 30 balls gives "45 (30)".
     */
    public String getScore() {
        return this.runsScored + " (" + this.bowlsFaced + ")";
    }

}
