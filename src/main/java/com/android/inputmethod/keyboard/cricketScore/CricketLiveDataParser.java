/*
 * Converts a live-score JSON payload into a list of Match objects. Before reading any match it
 * pushes the payload's idle timeout, given in seconds, into CricketLiveScores as milliseconds. The
 * forUpcoming flag picks the scheduled list instead of the live one and also enables parsing of
 * start time and venue details. Each match gets its teams and status; a not-yet-running match
 * without innings stops there, otherwise innings scores, the "now" block, the current over's balls
 * and the current players are filled in. Any exception on any match discards the whole list and
 * the method returns null.
 */
package com.android.inputmethod.keyboard.cricketScore;

import com.quadarix.bobbleapp.model.CricketMatch.Ball;
import com.quadarix.bobbleapp.model.CricketMatch.Batsman;
import com.quadarix.bobbleapp.model.CricketMatch.Bowler;
import com.quadarix.bobbleapp.model.CricketMatch.Match;
import com.quadarix.bobbleapp.model.CricketMatch.MatchDetails;
import com.quadarix.bobbleapp.model.CricketMatch.StickerEvent;
import com.quadarix.bobbleapp.model.CricketMatch.Team;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.ConditionUtils;

public class CricketLiveDataParser {

    /**
     * Returns the parsed list, or null when parsing throws at any point.
     */
    public static ArrayList<Match> parse(String jsonStr, boolean forUpcoming ) {
        ArrayList<Match> matchList = new ArrayList<>();
        try {
            JSONArray matches;
            JSONObject root = new JSONObject(jsonStr);
            // Defaults to 30 seconds, stored as 30 * 1000 = 30000 ms; this runs before the matches
            // are read, so the timeout is updated even if a later step fails.
            int idleConnectionTimeoutInSeconds = root.optInt("idleConnectionTimeout", 30);
            CricketLiveScores.setIdleConnectionTimeout(idleConnectionTimeoutInSeconds * 1000);
            if(!forUpcoming){
                matches = root.getJSONArray("matches");
            } else {
                matches = root.getJSONArray("scheduledMatches");
            }
            for (int i = 0; i < matches.length(); i++) {
                JSONObject matchJson = matches.getJSONObject(i);
                // Required keys read with getString/getJSONObject throw when absent, which ends
                // the whole parse with null.
                String matchId = matchJson.getString("id");
                JSONObject season = matchJson.getJSONObject("season");
                String matchName = season.optString("name");
                // The first team entry becomes teamOne and the second teamTwo; an absent array or
                // one with fewer than two entries throws and yields null.
                JSONArray team = matchJson.optJSONArray("team");
                Team teamOne = new Team(team.getJSONObject(0));
                Team teamTwo = new Team(team.getJSONObject(1));
                Match match = new Match(matchId, matchName, teamOne, teamTwo);
                JSONObject matchStatus = matchJson.getJSONObject("matchStatus");
                match.setMatchStatusCode(matchStatus.getString("code"));
                // Supplies a fixed text when the status carries no description.
                match.setMatchStatusDesc(matchStatus.optString("description", "SOME ERROR OCCURRED"));
                JSONObject innings = matchJson.optJSONObject("innings");
                // Captured before the upcoming branch may overwrite the code with
                // "upcoming_match", so the pre-start check below still sees the server's code.
                String matchStatusCode = match.getMatchStatusCode();
                if(matchJson.has("matchDetails") && forUpcoming) {
                    JSONObject matchDetails = matchJson.optJSONObject("matchDetails");
                    if (matchDetails != null && ConditionUtils.isNotBlank(matchDetails.toString())){
                        // startTime is in seconds, e.g. 1000 becomes 1000000 ms; the pattern
                        // prints device-local time such as "7:30 PM".
                        Date date = new Date(matchDetails.getLong("startTime") * 1000L);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("h:mm a");
                        String timeString = simpleDateFormat.format(date);
                        // The second line joins the trimmed match number and location with " - ".
                        MatchDetails details = new MatchDetails("Starts at " + timeString, matchDetails.getString("matchNumber").trim() + " - " + matchDetails.getString("location").trim());
                        match.setMatchDetails(details);
                        match.setMatchStatusCode("upcoming_match");
                    }
                }
                // A match in one of these four states with no innings object is added with just
                // teams, status and details, and the rest of the loop is skipped.
                if (matchStatusCode.equals("notStarted") ||
                        matchStatusCode.equals("tossComplete") ||
                        matchStatusCode.equals("delayedByRain") ||
                        matchStatusCode.equals("strategicTimeout")) {
                    if (innings == null) {
                        matchList.add(match);
                        continue;
                    }
                }
                // Innings are keyed by team id; a team with no entry keeps its default score, and
                // missing fields default to 0 runs, 0 wickets and "0.0" overs.
                JSONObject inningsTeamOne = innings.optJSONObject(teamOne.getId());
                if(inningsTeamOne != null) {
                    teamOne.setRuns(inningsTeamOne.optInt("runs", 0));
                    teamOne.setWickets(inningsTeamOne.optInt("wickets", 0));
                    teamOne.setOvers(inningsTeamOne.optString("overs", "0.0"));
                }
                JSONObject inningsTeamTwo = innings.optJSONObject(teamTwo.getId());
                if(inningsTeamTwo != null) {
                    teamTwo.setRuns(inningsTeamTwo.optInt("runs", 0));
                    teamTwo.setWickets(inningsTeamTwo.optInt("wickets", 0));
                    teamTwo.setOvers(inningsTeamTwo.optString("overs", "0.0"));
                }

                // "now" is required; without it the whole parse fails.
                JSONObject now = matchJson.getJSONObject("now");
                match.setCurrentInningsRequiredString(now.optString("requiredString", ""));
                // The null fallback lets the over check further down detect that no overs value
                // was sent.
                String overs = now.optString("overs", null);
                String battingTeam = now.optString("battingTeam");
                String bowlingTeam = now.optString("bowlingTeam");
                JSONObject event = now.optJSONObject("event");
                // Any update without an event sets the sticker event to null, so an earlier
                // sticker is not carried over.
                if(event != null && !event.toString().equalsIgnoreCase("null")) {
                    String code = event.optString("code", "");
                    String eventGifUrl = event.optString("url", "");
                    String eventWebpUrl = event.optString("webpUrl", "");
                    String eventJsonUrl = event.optString("gifUrl", "");
                    JSONArray impressionTrackers = event.optJSONArray("impressionTrackers");
                    JSONArray shareTrackers = event.optJSONArray("shareTrackers");
                    String brandCampaignId = event.optString("brandCampaignId", "");
                    // Display time defaults to 3000 ms when not sent.
                    int displayDuration = event.optInt("displayDurationMs", 3000);
                    match.setStickerEvent(new StickerEvent(code, eventGifUrl, eventWebpUrl, eventJsonUrl, impressionTrackers, shareTrackers, brandCampaignId, displayDuration));
                } else {
                    match.setStickerEvent(null);
                }
                // A team is assigned only when the id matches one of the two teams; otherwise the
                // match keeps whatever it had.
                if (battingTeam != null) {
                    if (teamOne.getId().equals(battingTeam)) {
                        match.setBattingTeam(teamOne);
                    } else if (teamTwo.getId().equals(battingTeam)) {
                        match.setBattingTeam(teamTwo);
                    }
                }
                if (bowlingTeam != null) {
                    if (teamOne.getId().equals(bowlingTeam)) {
                        match.setBowlingTeam(teamOne);
                    } else if (teamTwo.getId().equals(bowlingTeam)) {
                        match.setBowlingTeam(teamTwo);
                    }
                }
                ArrayList<Ball> balls = new ArrayList<>();
                // Read unconditionally, so a missing "currentOver" fails the parse even when no
                // overs are reported.
                JSONObject currentOver = now.getJSONObject("currentOver");
                // With no overs value the match shows "0.0", an incomplete over and no balls.
                if (overs == null) {
                    //no balls in that over
                    match.setCurrentInningsOver("0.0");
                    match.setCurrentOverComplete(false);
                } else {
                    match.setCurrentInningsOver(overs);
                    match.setCurrentOverComplete(currentOver.optBoolean("isComplete", false));
                    JSONArray overBalls = currentOver.optJSONArray("balls");
                    if(overBalls != null) {
                        // Non-object entries in the balls array are skipped rather than failing
                        // the parse.
                        for (int j = 0; j < overBalls.length(); j++) {
                            JSONObject ball = overBalls.optJSONObject(j);
                            if(ball != null) {
                                balls.add(new Ball(ball));
                            }
                        }
                    }
                }
                // Always set, possibly empty, so the view can hide every ball cell.
                match.setBallsInCurrentOver(balls);
                // Striker, non-striker and bowler are optional and left unset when absent.
                JSONObject currentBatsManOne = now.optJSONObject("striker");
                if (currentBatsManOne != null) {
                    Batsman batsman = new Batsman(currentBatsManOne);
                    match.setStriker(batsman);
                }
                JSONObject currentBatsManTwo = now.optJSONObject("nonStriker");
                if (currentBatsManTwo != null) {
                    Batsman batsman = new Batsman(currentBatsManTwo);
                    match.setNonStriker(batsman);
                }
                JSONObject currentBowler = now.optJSONObject("bowler");
                if (currentBowler != null) {
                    Bowler bowler = new Bowler(currentBowler);
                    match.setBowler(bowler);
                }
                matchList.add(match);
            }
            return matchList;
        } catch (Exception e) {
            e.getMessage();
        }
        return null;
    }
}
