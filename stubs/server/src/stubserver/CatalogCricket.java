/*
 * Part of the stand-in for the app's server (see ApiServer, Catalog): the live cricket score. The match lies in
 * data/catalog/cricket.json: the first innings' total, the chase as it stood, and the deliveries bowled since, one
 * every secondsPerBall from the first time the match is asked for. instantScore answers the score after the
 * deliveries bowled by now; livescore streams it (Server-Sent Events), one event a delivery, until the match ends.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import stubserver.ApiServer.Reply;

final class CatalogCricket {

    private final ApiServer mServer;
    private long mStarted;

    private CatalogCricket(ApiServer server) {
        mServer = server;
    }

    static void register(ApiServer server) {
        CatalogCricket c = new CatalogCricket(server);
        server.on("GET", "/v2/cricket/instantScore", r -> Reply.json(c.scores(c.bowled())));
        server.on("GET", "/v2/cricket/livescore", r -> Reply.stream("text/event-stream", c::feed));
    }

    private JsonObject match() throws IOException {
        return mServer.readData("catalog/cricket.json").getAsJsonObject();
    }

    /** How many of the file's deliveries have been bowled by now. */
    private synchronized int bowled() throws IOException {
        if (mStarted == 0) mStarted = System.currentTimeMillis();
        JsonObject match = match();
        long each = match.get("secondsPerBall").getAsLong() * 1000;
        return (int) Math.min(match.getAsJsonArray("deliveries").size(), (System.currentTimeMillis() - mStarted) / each);
    }

    private void feed(OutputStream out) throws IOException {
        int sent = -1;
        for (int idle = 0; ; idle++) {
            int bowled = bowled();
            JsonObject scores = bowled == sent ? null : scores(bowled);
            if (scores != null) {
                out.write(("data: " + ApiServer.GSON.toJson(scores) + "\n\n").getBytes(StandardCharsets.UTF_8));
                sent = bowled;
                if (scores.getAsJsonArray("matches").get(0).getAsJsonObject().getAsJsonObject("matchStatus")
                        .get("code").getAsString().equals("completed")) {
                    out.flush();
                    return;
                }
            } else if (idle % 15 == 0) {
                out.write(": waiting for the next ball\n\n".getBytes(StandardCharsets.UTF_8));
            }
            out.flush();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static JsonObject player(String name) {
        JsonObject player = new JsonObject();
        player.addProperty("name", name);
        player.addProperty("runs", 0);
        player.addProperty("balls", 0);
        return player;
    }

    /** A bowler's runs, wickets and balls in this feed. */
    private static JsonObject figures(JsonObject all, String bowler) {
        if (!all.has(bowler)) {
            all.add(bowler, player(bowler));
            all.getAsJsonObject(bowler).addProperty("wickets", 0);
        }
        return all.getAsJsonObject(bowler);
    }

    private static void add(JsonObject o, String key, int n) {
        o.addProperty(key, o.get(key).getAsInt() + n);
    }

    private static String overs(int balls) {
        return balls / 6 + "." + balls % 6;
    }

    private static JsonObject innings(int runs, int wickets, int balls) {
        JsonObject innings = new JsonObject();
        innings.addProperty("runs", runs);
        innings.addProperty("wickets", wickets);
        innings.addProperty("overs", overs(balls));
        return innings;
    }

    /** The match after `bowled` deliveries of the chase: the scores, the batsmen, the bowler and the over. */
    private JsonObject scores(int bowled) throws IOException {
        JsonObject file = match();
        JsonObject first = file.getAsJsonObject("firstInnings");
        JsonObject chase = file.getAsJsonObject("chase");
        JsonArray bowlers = chase.getAsJsonArray("bowlers");
        JsonArray next = chase.getAsJsonArray("nextBatsmen");
        int target = first.get("runs").getAsInt() + 1;
        int allBalls = chase.get("oversPerSide").getAsInt() * 6;
        int runs = chase.get("runs").getAsInt();
        int wickets = chase.get("wickets").getAsInt();
        int balls = chase.get("balls").getAsInt();
        JsonObject striker = chase.getAsJsonObject("striker");
        JsonObject nonStriker = chase.getAsJsonObject("nonStriker");
        JsonObject figures = new JsonObject();
        JsonArray over = new JsonArray();
        int inOver = 0;
        String bowler = bowlers.get(balls / 6 % bowlers.size()).getAsString();
        for (int i = 0; i < bowled && runs < target && wickets < 10 && balls < allBalls; i++) {
            JsonObject delivery = file.getAsJsonArray("deliveries").get(i).getAsJsonObject();
            String type = delivery.get("type").getAsString();
            int r = delivery.get("runs").getAsInt();
            boolean legal = !type.equals("wide") && !type.equals("noBall");
            if (inOver == 6) {
                over = new JsonArray();
                inOver = 0;
            }
            bowler = bowlers.get(balls / 6 % bowlers.size()).getAsString();
            JsonObject his = figures(figures, bowler);
            runs += r;
            add(his, "runs", type.equals("bye") || type.equals("legBye") ? 0 : r);
            if (!type.equals("wide")) add(striker, "balls", 1);
            if (type.equals("normal") || type.equals("wicket") || type.equals("noBall")) add(striker, "runs", r);
            if (legal) {
                balls++;
                inOver++;
                add(his, "balls", 1);
            }
            JsonObject ball = new JsonObject();
            ball.addProperty("type", type);
            ball.addProperty("runs", r);
            ball.addProperty("number", inOver);
            over.add(ball);
            if (type.equals("wicket")) {
                wickets++;
                add(his, "wickets", 1);
                striker = player(next.size() > 0 ? next.remove(0).getAsString() : "Last man");
            } else if (r % 2 == 1 && !type.equals("wide")) {
                JsonObject swap = striker;
                striker = nonStriker;
                nonStriker = swap;
            }
            if (legal && inOver == 6) {
                JsonObject swap = striker;
                striker = nonStriker;
                nonStriker = swap;
            }
        }
        JsonObject match = file.getAsJsonObject("match");
        String chasing = code(match, chase.get("team").getAsString());
        String defending = code(match, first.get("team").getAsString());
        boolean finished = runs >= target || wickets >= 10 || balls >= allBalls;
        String status = !finished ? chasing + " need " + (target - runs) + " from " + (allBalls - balls)
                : runs >= target ? chasing + " won by " + (10 - wickets) + " wickets"
                : runs == target - 1 ? "Match tied" : defending + " won by " + (target - 1 - runs) + " runs";
        JsonObject matchStatus = new JsonObject();
        matchStatus.addProperty("code", finished ? "completed" : "started");
        matchStatus.addProperty("description", status);
        match.add("matchStatus", matchStatus);
        JsonObject allInnings = new JsonObject();
        allInnings.add(first.get("team").getAsString(), innings(first.get("runs").getAsInt(), first.get("wickets").getAsInt(), first.get("balls").getAsInt()));
        allInnings.add(chase.get("team").getAsString(), innings(runs, wickets, balls));
        match.add("innings", allInnings);
        JsonObject now = new JsonObject();
        now.addProperty("overs", overs(balls));
        now.add("battingTeam", chase.get("team"));
        now.add("bowlingTeam", first.get("team"));
        now.addProperty("requiredString", status);
        now.add("striker", striker);
        now.add("nonStriker", nonStriker);
        JsonObject his = figures(figures, bowler);
        his.addProperty("overs", overs(his.remove("balls").getAsInt()));
        now.add("bowler", his);
        JsonObject currentOver = new JsonObject();
        currentOver.addProperty("isComplete", inOver == 6);
        currentOver.add("balls", over);
        now.add("currentOver", currentOver);
        match.add("now", now);
        JsonArray matches = new JsonArray();
        matches.add(match);
        JsonObject answer = new JsonObject();
        answer.add("idleConnectionTimeout", file.get("idleConnectionTimeout"));
        answer.add("matches", matches);
        answer.add("scheduledMatches", new JsonArray());
        return answer;
    }

    private static String code(JsonObject match, String teamId) {
        for (JsonElement team : match.getAsJsonArray("team")) {
            if (team.getAsJsonObject().get("id").getAsString().equals(teamId)) return team.getAsJsonObject().get("code").getAsString();
        }
        return teamId;
    }
}
