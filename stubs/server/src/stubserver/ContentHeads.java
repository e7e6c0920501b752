/*
 * Part of the stand-in for the app's server (see ApiServer, Content): heads and characters. The mascots and the heads
 * that friends have shared are read from data/content; the characters that users upload are kept under the work
 * folder (state "characters", their pictures as uploads), with who fetched whose shared head (state "connections").
 * POST /v4/head stands in for the face engine, which can't be had: it makes the head of the uploaded picture itself,
 * scaled to a head's size, with the picture's mean colour as its face tone.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import javax.imageio.ImageIO;
import stubserver.ApiServer.Part;
import stubserver.ApiServer.Reply;
import stubserver.ApiServer.Request;

final class ContentHeads {

    /** The longest side of a head that the stand-in face engine makes. */
    private static final int HEAD_SIZE = 256;

    private final ApiServer mServer;
    private final Content mContent;

    private ContentHeads(ApiServer server, Content content) {
        mServer = server;
        mContent = content;
    }

    static void register(ApiServer server, Content content) {
        ContentHeads c = new ContentHeads(server, content);
        server.on("GET", "/v4/mascots", c::mascots);
        server.on("POST", "/v4/head", c::makeHead);
        server.on("POST", "/v4/heads/{headId}/metadata", c::headMetadata);
        server.on("GET", "/v4/users/characters", c::userCharacters);
        server.on("POST", "/v4/users/characters", c::saveCharacter);
        server.on("POST", "/v4/users/getConnectionCharacter", c::connectionCharacter);
        server.on("GET", "/v4/users/getConnections", c::connections);
        server.on("GET", "/v4/users/getConnectionCharacterSuggestions", c::connectionSuggestions);
        server.on("GET", "/v4/users/getInviteFriendSuggestions", c::inviteSuggestions);
    }

    private Reply mascots(Request r) throws IOException {
        JsonObject answer = new JsonObject();
        answer.add("mascots", mContent.out(mServer.readData("content/mascots.json").getAsJsonObject().get("mascots")));
        return Reply.json(answer);
    }

    /** The head of the uploaded face: the picture scaled to a head's size, as a base64 PNG, with its points and tone. */
    private Reply makeHead(Request r) throws IOException {
        Part upload = r.part("image");
        BufferedImage face = upload == null ? null : ImageIO.read(new ByteArrayInputStream(upload.bytes));
        if (face == null) return Reply.error(400, "faceNotDetected");
        float scale = (float) HEAD_SIZE / Math.max(face.getWidth(), face.getHeight());
        int width = Math.max(1, Math.round(face.getWidth() * scale));
        int height = Math.max(1, Math.round(face.getHeight() * scale));
        BufferedImage head = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = head.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(face, 0, 0, width, height, null);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(head, "png", png);

        JsonObject image = new JsonObject();
        image.addProperty("data", Base64.getEncoder().encodeToString(png.toByteArray()));
        image.addProperty("width", width);
        image.addProperty("height", height);
        JsonObject result = new JsonObject();
        result.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
        result.addProperty("type", r.intParam("bobbleType", 2101));
        result.addProperty("faceTone", meanColour(head));
        result.add("faceFeaturePoints", points(width, height));
        result.add("image", image);
        synchronized (mServer) {
            JsonObject heads = mServer.state("heads");
            JsonObject kept = new JsonObject();
            kept.add("type", result.get("type"));
            kept.addProperty("instanceId", r.param("instanceId", ""));
            heads.add(result.get("id").getAsString(), kept);
            mServer.saveState("heads", heads);
        }
        JsonObject answer = new JsonObject();
        answer.add("head", result);
        return Reply.json(answer);
    }

    /** The face's outline, in order round it: from the top of the forehead down one side to the chin ("11") and up the other. */
    private static final int[] OUTLINE = {0, 17, 21, 15, 71, 70, 69, 52, 53, 6, 8, 10, 11, 9, 7, 5, 51, 50, 68, 67, 66, 12, 18, 16, 19, 13, 14};

    /**
     * The 72 face points ("0" to "71") of a head that fills its picture: the outline on the ellipse from the top of the
     * forehead ("22", where the outline starts) to the chin ("11"), the other points at the ellipse's middle.
     */
    private static JsonObject points(int width, int height) {
        int top = height / 15, chin = height - 1 - height / 30;
        double middle = (top + chin) / 2.0, across = width / 2.0 - 1, down = (chin - top) / 2.0;
        JsonObject[] points = new JsonObject[72];
        java.util.Arrays.fill(points, point(width / 2, (int) Math.round(middle)));
        for (int i = 0; i < OUTLINE.length; i++) {
            double angle = Math.toRadians(i <= 12 ? 270 - 15 * i : 90 - 12 * (i - 12));
            points[OUTLINE[i]] = point(width / 2 + (int) Math.round(across * Math.cos(angle)), (int) Math.round(middle + down * Math.sin(angle)));
        }
        points[22] = point(width / 2, top);
        JsonObject map = new JsonObject();
        for (int i = 0; i < points.length; i++) map.add(String.valueOf(i), points[i]);
        return map;
    }

    private static JsonObject point(int x, int y) {
        JsonObject p = new JsonObject();
        p.addProperty("x", x);
        p.addProperty("y", y);
        return p;
    }

    private static String meanColour(BufferedImage image) {
        long r = 0, g = 0, b = 0, n = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int argb = image.getRGB(x, y);
                if ((argb >>> 24) < 128) continue;
                r += (argb >> 16) & 0xff;
                g += (argb >> 8) & 0xff;
                b += argb & 0xff;
                n++;
            }
        }
        return n == 0 ? "#000000" : String.format("#%02x%02x%02x", r / n, g / n, b / n);
    }

    /** What the app learnt of a head it made (its type, gender, ages, relationship). */
    private Reply headMetadata(Request r) throws IOException {
        synchronized (mServer) {
            JsonObject heads = mServer.state("heads");
            JsonObject head = heads.getAsJsonObject(r.pathValue("headId"));
            if (head == null) return Reply.error(404, "headNotFound");
            JsonObject metadata = new JsonObject();
            for (String key : new String[] {"headType", "gender", "minAge", "maxAge", "relationship"}) {
                if (r.param(key) != null) metadata.addProperty(key, r.param(key));
            }
            head.add("metadata", metadata);
            mServer.saveState("heads", heads);
        }
        return Reply.json(new JsonObject());
    }

    // ---- characters ----

    /** The shared heads of data/content and the characters that users uploaded. */
    private List<JsonObject> allCharacters() throws IOException {
        List<JsonObject> all = new ArrayList<>(mContent.catalog("characters.json", "userCharacters"));
        for (java.util.Map.Entry<String, JsonElement> entry : mServer.state("characters").entrySet()) {
            if (entry.getValue().isJsonObject()) all.add(entry.getValue().getAsJsonObject());
        }
        return all;
    }

    private static boolean deleted(JsonObject character) {
        return character.has("isDeleted") && character.get("isDeleted").getAsBoolean();
    }

    /** A character as the app reads it, with the link that shares it (its share id and key, as the app reads a link). */
    private JsonObject characterOut(JsonObject character) {
        JsonObject o = mContent.out(character).getAsJsonObject();
        o.addProperty("shareURL", mServer.base() + "/share?characterShareId=" + Content.str(character, "id")
                + "&characterShareKey=" + Content.str(character, "_shareKey"));
        return o;
    }

    private Reply userCharacters(Request r) throws IOException {
        String user = mServer.userOf(r);
        if (user == null) return Reply.error(401, "access_denied");
        JsonArray list = new JsonArray();
        for (JsonObject character : allCharacters()) {
            if (user.equals(Content.str(character, "_owner")) && !deleted(character)) list.add(characterOut(character));
        }
        JsonObject answer = new JsonObject();
        answer.add("userCharacters", list);
        return Reply.json(answer);
    }

    /** Stores a user's character: a new one, or the fields and pictures sent for one of theirs (or its deletion). */
    private Reply saveCharacter(Request r) throws IOException {
        String user = mServer.userOf(r);
        if (user == null) return Reply.error(401, "access_denied");
        synchronized (mServer) {
            JsonObject characters = mServer.state("characters");
            JsonObject character;
            String id = r.param("id");
            if (id != null) {
                character = characters.getAsJsonObject(id);
                if (character == null || !user.equals(Content.str(character, "_owner"))) return Reply.error(404, "characterNotFound");
            } else {
                int next = characters.has("nextId") ? characters.get("nextId").getAsInt() : 1000;
                characters.addProperty("nextId", next + 1);
                id = String.valueOf(next);
                character = new JsonObject();
                character.addProperty("id", next);
                character.addProperty("_owner", user);
                character.addProperty("_shareKey", UUID.randomUUID().toString().substring(0, 8));
                character.add("faceVariants", new JsonArray());
                characters.add(id, character);
            }
            character.addProperty("isDeleted", "true".equals(r.param("isDeleted")));
            for (String key : new String[] {"name", "gender", "relationship"}) {
                if (r.param(key) != null) character.addProperty(key, r.param(key));
            }
            character.addProperty("categoryId", "me".equals(Content.str(character, "relationship")) ? 1 : 2);
            Part original = r.part("originalImage");
            if (original != null) {
                character.addProperty("originalImageURL", "upload:" + mServer.keep("characters/" + id, "original.png", original.bytes));
            }
            for (int i = 0; r.param("faceVariants[" + i + "][type]") != null; i++) {
                String type = r.param("faceVariants[" + i + "][type]");
                Part face = r.part("faceImage_" + type);
                if (face == null) continue;
                JsonObject variant = new JsonObject();
                variant.addProperty("type", Integer.parseInt(type));
                variant.addProperty("faceImageURL", "upload:" + mServer.keep("characters/" + id, "face_" + type + ".png", face.bytes));
                variant.addProperty("skinColor", r.param("faceVariants[" + i + "][skinColor]", ""));
                variant.add("faceFeaturePoints", JsonParser.parseString(r.param("faceVariants[" + i + "][faceFeaturePoints]", "{}")));
                variant.addProperty("isDeleted", false);
                JsonArray variants = new JsonArray();
                for (JsonElement old : character.getAsJsonArray("faceVariants")) {
                    if (!type.equals(Content.str(old.getAsJsonObject(), "type"))) variants.add(old);
                }
                variants.add(variant);
                character.add("faceVariants", variants);
            }
            mServer.saveState("characters", characters);
            JsonObject answer = new JsonObject();
            answer.add("userCharacter", characterOut(character));
            return Reply.json(answer);
        }
    }

    /**
     * A friend's character, by the share id and key of its link (or by the id and name of a suggestion); the user who
     * fetched it is now connected with its owner.
     */
    private Reply connectionCharacter(Request r) throws IOException {
        String shareId = r.param("connectionCharacterShareId");
        String key = r.param("connectionCharacterShareKey");
        String syncId = r.param("connectionCharacterSyncServerId");
        JsonObject found = null;
        for (JsonObject character : allCharacters()) {
            if (deleted(character)) continue;
            String id = Content.str(character, "id");
            boolean byLink = shareId != null && shareId.equals(id) && Content.str(character, "_shareKey").equals(key);
            boolean bySuggestion = syncId != null && syncId.equals(id)
                    && Content.str(character, "name").equals(r.param("connectionCharacterName"));
            if (byLink || bySuggestion) found = character;
        }
        if (found == null) return Reply.error(404, "connectionCharacterNotFound");
        String user = mServer.userOf(r);
        if (user != null && !user.equals(Content.str(found, "_owner"))) {
            synchronized (mServer) {
                JsonObject connections = mServer.state("connections");
                JsonArray fetched = connections.has(user) ? connections.getAsJsonArray(user) : new JsonArray();
                if (!fetched.contains(found.get("id"))) fetched.add(found.get("id"));
                connections.add(user, fetched);
                mServer.saveState("connections", connections);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("userCharacter", characterOut(found));
        return Reply.json(answer);
    }

    /** The characters that a user fetched from friends' links, in the order fetched. */
    private List<JsonObject> fetchedBy(String user) throws IOException {
        JsonArray ids = mServer.state("connections").getAsJsonArray(user);
        List<JsonObject> all = allCharacters();
        List<JsonObject> fetched = new ArrayList<>();
        for (JsonElement id : ids == null ? new JsonArray() : ids) {
            for (JsonObject character : all) if (id.equals(character.get("id")) && !deleted(character)) fetched.add(character);
        }
        return fetched;
    }

    private Reply connections(Request r) throws IOException {
        String user = mServer.userOf(r);
        if (user == null) return Reply.error(401, "access_denied");
        List<JsonObject> fetched = fetchedBy(user);
        JsonArray list = new JsonArray();
        for (JsonObject character : fetched) {
            if (list.size() == r.intParam("limit", Integer.MAX_VALUE)) break;
            JsonObject o = characterOut(character);
            JsonObject connection = new JsonObject();
            connection.add("connectionThumbnailImageURL", o.getAsJsonArray("faceVariants").get(0).getAsJsonObject().get("faceImageURL"));
            connection.add("connectionPreviewImageURL", o.get("originalImageURL"));
            list.add(connection);
        }
        JsonObject answer = new JsonObject();
        answer.add("connections", list);
        answer.addProperty("totalConnections", fetched.size());
        return Reply.json(answer);
    }

    /** The other characters of the friends whose heads the user fetched, as the JSON text of a list. */
    private Reply connectionSuggestions(Request r) throws IOException {
        String user = mServer.userOf(r);
        if (user == null) return Reply.error(401, "access_denied");
        List<JsonObject> fetched = fetchedBy(user);
        List<String> friends = new ArrayList<>();
        for (JsonObject character : fetched) friends.add(Content.str(character, "_owner"));
        JsonArray suggestions = new JsonArray();
        for (JsonObject character : allCharacters()) {
            if (!friends.contains(Content.str(character, "_owner")) || fetched.contains(character) || deleted(character)) continue;
            JsonObject suggestion = new JsonObject();
            suggestion.add("connectionCharacterSyncServerId", character.get("id"));
            suggestion.add("connectionCharacterName", character.get("name"));
            suggestion.add("connectionCharacterGender", character.get("gender"));
            suggestion.add("connectionCharacterPreviewImageURL", mContent.out(character.get("originalImageURL")));
            suggestion.addProperty("connectionSource", "shared_head");
            suggestion.addProperty("buttonText", "Add");
            suggestion.addProperty("titleText", "More heads from your friends");
            suggestions.add(suggestion);
        }
        if (suggestions.size() == 0) return Reply.error(404, "connectionCharacterSuggestionsNotFound");
        JsonObject answer = new JsonObject();
        answer.add("connectionCharacterSuggestions", new JsonPrimitive(suggestions.toString()));
        return Reply.json(answer);
    }

    /** Whom to invite: the server knows none of the user's contacts, so only its default suggestions. */
    private Reply inviteSuggestions(Request r) throws IOException {
        if (mServer.userOf(r) == null) return Reply.error(401, "access_denied");
        JsonObject answer = new JsonObject();
        answer.add("phoneContactInviteSuggestions", new JsonArray());
        answer.add("defaultInviteFriendSuggestions",
                mContent.out(mServer.readData("content/invites.json").getAsJsonObject().get("defaultInviteFriendSuggestions")));
        return Reply.json(answer);
    }
}
