/*
 * Holds one side's identity (id, code and colour), fixed at construction, and its running score,
 * which callers update with setters, and formats that score for display and sharing. The JSON
 * constructor reads only the identity, so runs and wickets start at 0 and overs starts at "0.0".
 */
package com.quadarix.bobbleapp.model.CricketMatch;

import android.graphics.Color;

import org.json.JSONException;
import org.json.JSONObject;

public class Team {
    private final int color;
    private final String id;
    private final String code;
    private int runs;
    private int wickets;
    private String overs = "0.0";

    /**
     * Builds a placeholder side with a blank id and code and a colour of 0.
     */
    public Team() {
        this.color = 0;
        this.id = "";
        this.code = "";
    }

    public Team(JSONObject jsonObject) throws JSONException {
        this.id = jsonObject.getString("id");
        this.code = jsonObject.getString("code");
        // Color.parseColor throws IllegalArgumentException for an unrecognised colour string, and
        // getString throws JSONException for a missing key.
        this.color = Color.parseColor(jsonObject.getString("color"));
    }

    @Override
    public String toString() {
        return "Team{" +
                "color=" + color +
                ", id='" + id + '\'' +
                ", code='" + code + '\'' +
                ", runs=" + runs +
                ", wickets=" + wickets +
                '}';
    }

    public String getScoreForShare() {
        // Returns an empty string for 0/0, so a side that has not scored adds nothing to the text.
        // Otherwise, 145 runs, 3 wickets and overs "18.2" give "145/3 (18.2)".
        if (this.runs == 0 && this.wickets == 0) return "";
        return runs + "/" + wickets + " (" + overs + ")";
    }

    public String getCode() {
        return code;
    }

    public int getColor() {
        return color;
    }

    /**
     * True when either is non-zero, so 50 for no loss returns true, matching what
     * getScoreForShare would show.
     */
    public boolean hasScoreToShare() {
        return this.runs != 0 || this.wickets != 0;
    }

    public String getId() {
        return id;
    }

    public String getOvers() {
        return overs;
    }

    public int getRuns() {
        return runs;
    }

    /**
     * Gives the same runs/wickets pair as the share text, but without overs and without the blank
     * case, so a fresh side shows "0/0".
     */
    public String getScore() {
        return this.runs + "/" + this.wickets;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    public void setRuns(int runs) {
        this.runs = runs;
    }

    public void setWickets(int wickets) {
        this.wickets = wickets;
    }
}
