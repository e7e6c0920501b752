/*
 * Holds the live state of one match. The id and the two original teams are set at construction,
 * and the status, the batting and bowling sides, the current over, the batters and the bowler are
 * filled in afterwards through setters. Once both the batting and bowling teams are set,
 * getTeamOne and getTeamTwo return them in place of the original pair, bowling side first.
 * getScoreForShare builds its text from that team order together with the status code and
 * description. Equality and hashing depend on the id alone.
 */
package com.quadarix.bobbleapp.model.CricketMatch;

import java.util.ArrayList;

import app.util.ConditionUtils;

public class Match {
    public static final String COMPLETED = "completed";
    public static final String PLAY_STARTED = "playStarted";
    public static final String INNINGS_BREAK = "inningsBreak";
    public static final String STRATEGIC_TIMEOUT = "strategicTimeout";
    public static final String TOSS_COMPLETED = "tossComplete";
    public static final String DELAYED_BY_RAIN = "delayedByRain";
    public static final String NOT_STARTED = "notStarted";
    public static final String UPCOMING_MATCH = "upcoming_match";
    /**
     * The id is never reassigned, and the no-argument constructor sets it to an empty string, so
     * any two matches built that way compare equal.
     */
    final String id;
    final String seasonName;
    /**
     * Expected to hold one of the status constants above, and it stays null until
     * setMatchStatusCode is called; getScoreForShare compares it against TOSS_COMPLETED, COMPLETED
     * and UPCOMING_MATCH.
     */
    @MatchStatusCode
    String matchStatusCode;
    String matchStatusDesc;
    final Team teamOne;
    final Team teamTwo;
    /**
     * These two take effect in getTeamOne and getTeamTwo only when both are non-null; setting just
     * one leaves the original pair in use.
     */
    Team battingTeam;
    Team bowlingTeam;
    String currentInningsOver;
    String currentInningsRequiredString;
    boolean isCurrentOverComplete;
    ArrayList<Ball> ballsInCurrentOver;
    Batsman striker;
    Batsman nonStriker;
    Bowler bowler;
    MatchDetails matchDetails;
    StickerEvent stickerEvent;

    /**
     * Both teams are placeholders with a blank code and a 0/0 score, so share text for a match
     * built this way carries no team codes or scores.
     */
    public Match() {
        this.id = "";
        this.seasonName = "";
        this.teamOne = new Team();
        this.teamTwo = new Team();
    }

    public Match(String id, String seasonName, Team teamOne, Team teamTwo) {
        this.id = id;
        this.seasonName = seasonName;
        this.teamOne = teamOne;
        this.teamTwo = teamTwo;
    }

    @Override
    public String toString() {
        return "Match{" +
                "id='" + id + '\'' +
                ", seasonName='" + seasonName + '\'' +
                ", matchStatusCode='" + matchStatusCode + '\'' +
                ", matchStatusDesc='" + matchStatusDesc + '\'' +
                ", teamOne=" + teamOne +
                ", teamTwo=" + teamTwo +
                ", battingTeam=" + battingTeam +
                ", bowlingTeam=" + bowlingTeam +
                ", currentInningsOver='" + currentInningsOver + '\'' +
                ", currentInningsRequiredString='" + currentInningsRequiredString + '\'' +
                ", isCurrentOverComplete=" + isCurrentOverComplete +
                ", ballsInCurrentOver=" + ballsInCurrentOver +
                ", striker=" + striker +
                ", nonStriker=" + nonStriker +
                ", bowler=" + bowler +
                ", stickerEvent=" + stickerEvent +
                '}';
    }

    /**
     * The checks run in order. A toss result with a description gives the two codes and then the
     * description on a second line. A completed match with a description also adds each side's
     * score. An upcoming match needs both venue and time, and keeps only the venue text before the
     * first hyphen, so "Main Ground - City" becomes "Main Ground". Anything else, including an
     * exception such as one from a null status code, gives the plain score line.
     */
    public String getScoreForShare() {
        Team teamOne = getTeamOne();
        Team teamTwo = getTeamTwo();
        try {
            if (this.matchStatusCode.equals(TOSS_COMPLETED) && !ConditionUtils.isBlank(this.matchStatusDesc)) {
                return teamOne.getCode() + " vs " + teamTwo.getCode() + "\n" + this.matchStatusDesc;
            } else if (this.matchStatusCode.equals(COMPLETED) && !ConditionUtils.isBlank(this.matchStatusDesc)) {
                return teamOne.getCode() + " " + teamOne.getScoreForShare() + " vs " + teamTwo.getCode() + " " + teamTwo.getScoreForShare() + "\n" + this.matchStatusDesc;
            } else if (this.matchStatusCode.equals(UPCOMING_MATCH) && this.matchDetails != null && ConditionUtils.isNotBlank(this.matchDetails.getMatchVenue())
                    && ConditionUtils.isNotBlank(this.matchDetails.getMatchTime())) {
                return teamOne.getCode() + "  vs " + teamTwo.getCode() + ", " + this.matchDetails.getMatchVenue().split("-")[0].trim()
                        + "\n" + this.matchDetails.getMatchTime();
            }
            // Team.getScoreForShare returns an empty string for 0/0, so a side that has not scored
            // shows only its code followed by a space.
            return teamOne.getCode() + " " + teamOne.getScoreForShare() + " vs " + teamTwo.getCode() + " " + teamTwo.getScoreForShare();
        }catch (Exception e){
            return teamOne.getCode() + " " + teamOne.getScoreForShare() + " vs " + teamTwo.getCode() + " " + teamTwo.getScoreForShare();
        }
    }

    public String getSeasonName() {
        // Falls back to the label "Cricket" when the season name is null or blank.
        if (ConditionUtils.isBlank(this.seasonName)) return "Cricket";
        return this.seasonName;
    }

    public Team getTeamOne() {
        // With both sides known, the bowling team is reported first and the batting team second,
        // the reverse of getTeamTwo.
        if (this.battingTeam != null && this.bowlingTeam != null) return bowlingTeam;
        else return teamOne;
    }

    public Team getTeamTwo() {
        if (this.battingTeam != null && this.bowlingTeam != null) return battingTeam;
        else return teamTwo;
    }

    public ArrayList<Ball> getBallsInCurrentOver() {
        return ballsInCurrentOver;
    }

    public Bowler getBowler() {
        return bowler;
    }

    public String getCurrentInningsOver() {
        return currentInningsOver;
    }

    public String getCurrentInningsRequiredString() {
        return currentInningsRequiredString;
    }

    public String getId() {
        return id;
    }

    public MatchDetails getMatchDetails() {
        return matchDetails;
    }

    @MatchStatusCode
    public String getMatchStatusCode() {
        return matchStatusCode;
    }

    public String getMatchStatusDesc() {
        return matchStatusDesc;
    }

    public Batsman getNonStriker() {
        return nonStriker;
    }

    public StickerEvent getStickerEvent() {
        return stickerEvent;
    }

    public Batsman getStriker() {
        return striker;
    }

    /**
     * True when at least one of the two batters is present with a non-blank name; the other one
     * may be null.
     */
    public boolean hasBatsman() {
        return (this.striker != null && !ConditionUtils.isBlank(this.striker.getName())) || (this.nonStriker != null && !ConditionUtils.isBlank(this.nonStriker.getName()));
    }

    public boolean hasBowler() {
        return this.bowler != null && !ConditionUtils.isBlank(this.bowler.getName());
    }

    @Override
    public boolean equals(Object obj) {
        // Matches with equal ids are equal. Otherwise this falls through to Object.equals, which
        // only holds when obj is this very instance.
        if (obj instanceof Match) {
            Match other = (Match) obj;
            if (this.id.equals(other.id))
                return true;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Stays consistent with equals because matches with equal ids produce equal hash codes.
        return id != null ? id.hashCode() : 0;
    }

    public boolean isCurrentOverComplete() {
        return isCurrentOverComplete;
    }

    /**
     * Lets a caller test a raw id against this match without building a second Match.
     */
    public boolean isSame(String id) {
        return this.id.equals(id);
    }

    public void setBallsInCurrentOver(ArrayList<Ball> ballsInCurrentOver) {
        this.ballsInCurrentOver = ballsInCurrentOver;
    }

    public void setBattingTeam(Team battingTeam) {
        this.battingTeam = battingTeam;
    }

    public void setBowler(Bowler bowler) {
        this.bowler = bowler;
    }

    public void setBowlingTeam(Team bowlingTeam) {
        this.bowlingTeam = bowlingTeam;
    }

    public void setCurrentInningsOver(String currentInningsOver) {
        this.currentInningsOver = currentInningsOver;
    }

    public void setCurrentInningsRequiredString(String currentInningsRequiredString) {
        this.currentInningsRequiredString = currentInningsRequiredString;
    }

    public void setCurrentOverComplete(boolean currentOverComplete) {
        isCurrentOverComplete = currentOverComplete;
    }

    public void setMatchDetails(MatchDetails matchDetails) {
        this.matchDetails = matchDetails;
    }

    public void setMatchStatusCode(String matchStatusCode) {
        this.matchStatusCode = matchStatusCode;
    }

    public void setMatchStatusDesc(String matchStatusDesc) {
        this.matchStatusDesc = matchStatusDesc;
    }

    public void setNonStriker(Batsman nonStriker) {
        this.nonStriker = nonStriker;
    }

    public void setStickerEvent(StickerEvent stickerEvent) {
        this.stickerEvent = stickerEvent;
    }

    public void setStriker(Batsman striker) {
        this.striker = striker;
    }

    public @interface MatchStatusCode {
    }
}
