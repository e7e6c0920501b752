/*
 * Part of the stand-in for the app's server (see ApiServer): users and their devices (registration, phone login with
 * a code printed on this console in place of the SMS, tokens, GCM ids, activation), the profile, the settings and
 * shortcuts that cloud sync stores and reads back, the config (data/config.json, its "catalog/..." file names answered
 * as their URLs, as in Catalog), feedback, surveys (data/accounts/surveys.json) and the logs that the app uploads.
 * What the app sends is kept under the working folder: records devices, accounts, profiles, preferences, shortcuts,
 * feedback; uploads under uploads/profiles and uploads/logs.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Map;
import java.util.Random;
import stubserver.ApiServer.Reply;
import stubserver.ApiServer.Request;

final class Accounts {

    /** Answers a request of a signed-in user. */
    private interface UserHandler {
        Reply handle(Request request, String userId) throws Exception;
    }

    /** Changes a kept record and answers. */
    private interface Change {
        Reply apply(JsonObject record) throws Exception;
    }

    private static final Random CODES = new Random();

    private Accounts() {
    }

    static void register(ApiServer server) {
        server.on("POST", "/v4/users/register", r -> change(server, "devices", devices -> {
            JsonObject device = device(devices, r.param("deviceId", ""));
            if (!device.has("userId")) device.addProperty("userId", newUserId(server.state("accounts"), server));
            device.add("registration", fields(r));
            JsonObject answer = new JsonObject();
            answer.add("userId", device.get("userId"));
            return Reply.json(answer);
        }));
        server.on("POST", "/v4/users/generateVerificationCode", r -> {
            String phone = phone(r);
            if (phone == null) return Reply.error(400, "invalidPhoneNumber");
            int length = r.intParam("supportedCodeLength", 4);
            String code = String.format("%0" + length + "d", CODES.nextInt((int) Math.pow(10, length)));
            change(server, "accounts", accounts -> {
                object(accounts, "codes").addProperty(phone, code);
                return null;
            });
            System.out.println("[server] verification code for +" + phone.replace('-', ' ') + ": " + code);
            JsonObject answer = new JsonObject();
            answer.addProperty("verificationType", "sms");
            return Reply.json(answer);
        });
        server.on("POST", "/v4/users/verifyUser", r -> change(server, "accounts", accounts -> {
            String phone = phone(r);
            JsonElement code = phone == null ? null : object(accounts, "codes").get(phone);
            if (code == null) return Reply.error(400, "regenerateVerificationCode");
            if (!code.getAsString().equals(r.param("verificationCode", "").trim())) {
                return Reply.error(400, "invalidVerificationCode");
            }
            object(accounts, "codes").remove(phone);
            JsonObject phones = object(accounts, "phones");
            if (!phones.has(phone)) phones.addProperty(phone, newUserId(accounts, null));
            String userId = phones.get(phone).getAsString();
            JsonObject answer = server.issueTokens(userId);
            // the heads part keeps a user's characters in its record "characters", a list under the user id
            answer.addProperty("numberOfUserCharacters", count(server.state("characters").get(userId)));
            return Reply.json(answer);
        }));
        server.on("POST", "/v4/users/generateAccessToken", r -> {
            String userId = server.userOfRefreshToken(r.param("refresh_token", ""));
            return userId == null ? Reply.error(401, "access_denied") : Reply.json(server.issueTokens(userId));
        });
        server.on("POST", "/v4/users/storeGCM", r -> change(server, "devices", devices -> {
            JsonObject device = device(devices, r.param("deviceId", ""));
            device.addProperty("gcmId", r.param("gcmId", ""));
            return ok();
        }));
        server.on("POST", "/v4/users/generateClientAccessToken", r -> change(server, "devices", devices -> {
            JsonObject device = device(devices, r.param("deviceId", ""));
            device.addProperty("clientAccessToken", java.util.UUID.randomUUID().toString().replace("-", ""));
            JsonObject answer = new JsonObject();
            answer.add("access_token", device.get("clientAccessToken"));
            return Reply.json(answer);
        }));
        server.on("POST", "/v4/logs/activation", r -> change(server, "devices", devices -> {
            JsonObject body = r.json().getAsJsonObject();
            device(devices, body.has("deviceId") ? body.get("deviceId").getAsString() : "").addProperty("activatedAt", now());
            return ok();
        }));
        server.on("POST", "/v4/logs/heartbeat", r -> change(server, "devices", devices -> {
            device(devices, r.param("deviceId", "")).addProperty("lastHeartbeat", r.param("timestamp", now()));
            return ok();
        }));

        server.on("GET", "/v4/users/getProfileDetails", signedIn(server, (r, user) -> profile(server, user)));
        server.on("POST", "/v4/users/updateProfileDetails", signedIn(server, (r, user) -> {
            change(server, "profiles", profiles -> {
                JsonObject profile = object(profiles, user);
                for (String key : new String[] {"name", "birthday", "gender"}) {
                    if (r.param(key) != null) profile.addProperty(key, r.param(key));
                }
                return null;
            });
            return profile(server, user);
        }));
        server.on("POST", "/v4/users/updateProfileImage", signedIn(server, (r, user) -> {
            ApiServer.Part image = r.part("profileImage");
            if (image == null) return Reply.error(400, "profileImageMissing");
            String name = user + "-" + System.currentTimeMillis() + extension(image.fileName);
            String kept = server.keep("profiles", name, image.bytes);
            change(server, "profiles", profiles -> {
                object(profiles, user).addProperty("image", kept);
                return null;
            });
            return profile(server, user);
        }));

        // cloud sync: the token of these two comes as the access_token field
        server.on("POST", "/v4/users/storeUserPreferences", signedIn(server, (r, user) -> change(server, "preferences", all -> {
            JsonObject kept = object(all, user);
            kept.addProperty("keyboardPreferences", r.param("keyboardPreferences", "{}"));
            kept.addProperty("characterVisibilityPreference", r.param("characterVisibilityPreference", "friends"));
            kept.addProperty("storedAt", now());
            return ok();
        })));
        server.on("GET", "/v4/users/getUserPreferences", signedIn(server, (r, user) -> {
            JsonElement kept = server.state("preferences").get(user);
            return kept == null ? Reply.error(404, "userPreferencesNotFound") : Reply.json(kept);
        }));
        server.on("GET", "/v4/users/keyboardShortcuts", signedIn(server, (r, user) -> {
            JsonElement kept = server.state("shortcuts").get(user);
            if (kept != null) return Reply.json(kept);
            JsonObject none = new JsonObject();
            none.add("shortcuts", new JsonArray());
            none.add("clips", new JsonArray());
            return Reply.json(none);
        }));
        server.on("POST", "/v4/users/keyboardShortcuts", signedIn(server, (r, user) -> change(server, "shortcuts", all -> {
            JsonObject sent = r.json().getAsJsonObject();
            JsonObject kept = new JsonObject();
            for (String key : new String[] {"shortcuts", "clips"}) {
                kept.add(key, sent.has(key) ? sent.get(key) : new JsonArray());
            }
            all.add(user, kept);
            return ok();
        })));

        server.on("GET", "/v4/users/getConfig", r -> Reply.json(new Catalog(server).resolve(server.readData("config.json"))));
        // the stickers, templates and characters whose files the app misses are served by the content part, which
        // gives their addresses in its own answers: none are known here
        server.on("GET", "/v4/resources/getAssetsUrl", r -> {
            JsonObject answer = new JsonObject();
            for (String kind : new String[] {"stickers", "templates", "characters"}) {
                if (r.param(kind) != null) answer.add(kind, new JsonArray());
            }
            return Reply.json(answer);
        });
        server.on("GET", "/v4/blsSurveys", r -> Reply.json(server.readData("accounts/surveys.json")));
        server.on("POST", "/v4/users/feedback", r -> change(server, "feedback", all -> {
            JsonObject feedback = fields(r);
            feedback.addProperty("receivedAt", now());
            if (!all.has("feedback")) all.add("feedback", new JsonArray());
            all.getAsJsonArray("feedback").add(feedback);
            System.out.println("[server] feedback from " + r.param("deviceId", "?") + ": " + r.param("message", feedback.toString()));
            return ok();
        }));

        // uploaded logs, kept per device
        server.on("POST", "/v4/logs/appDebugData", signedIn(server, (r, user) -> keepUploads(server, r, "appDebugData")));
        server.on("POST", "/v4/logs/events", r -> keepUploads(server, r, "events"));
        server.on("POST", "/v4/logs/swipeV3", r -> keepUploads(server, r, "swipe"));
        server.on("POST", "/v4/logs/storeProximityInfo", r -> keepUploads(server, r, "proximity"));
    }

    /** Refuses a request without a known access token (Bearer header or access_token field) as the app's errors expect. */
    private static ApiServer.Handler signedIn(ApiServer server, UserHandler handler) {
        return r -> {
            String user = server.userOf(r);
            return user == null ? Reply.error(401, "access_denied") : handler.handle(r, user);
        };
    }

    /** Reads a kept record, changes it and keeps it, one request at a time. */
    private static Reply change(ApiServer server, String name, Change change) throws Exception {
        synchronized (server) {
            JsonObject record = server.state(name);
            Reply reply = change.apply(record);
            server.saveState(name, record);
            return reply;
        }
    }

    private static Reply profile(ApiServer server, String user) throws Exception {
        JsonObject kept = object(server.state("profiles"), user);
        JsonObject details = new JsonObject();
        details.addProperty("cloudAccountId", Integer.parseInt(user));
        for (String key : new String[] {"name", "gender", "birthday"}) {
            if (kept.has(key)) details.add(key, kept.get(key));
        }
        if (kept.has("image")) details.addProperty("previewImageURL", server.uploadUrl(kept.get("image").getAsString()));
        JsonObject answer = new JsonObject();
        answer.add("profileDetails", details);
        return Reply.json(answer);
    }

    private static Reply keepUploads(ApiServer server, Request r, String kind) throws Exception {
        String folder = "logs/" + kind + "/" + r.param("deviceId", "unknown");
        for (Map.Entry<String, ApiServer.Part> part : r.parts().entrySet()) {
            server.keep(folder, System.currentTimeMillis() + "-" + new java.io.File(part.getKey()).getName(), part.getValue().bytes);
        }
        return ok();
    }

    /**
     * A new user id, counted in the accounts record: numbers, so that the profile's cloudAccountId is the same id.
     * Given the server, the record is kept here; without it, by the change that holds it.
     */
    private static String newUserId(JsonObject accounts, ApiServer server) throws Exception {
        accounts.addProperty("lastUserId", accounts.has("lastUserId") ? accounts.get("lastUserId").getAsInt() + 1 : 1001);
        if (server != null) server.saveState("accounts", accounts);
        return accounts.get("lastUserId").getAsString();
    }

    /** The phone of a code request or a login as countryCode-number, or null without a number. */
    private static String phone(Request r) {
        String number = r.param("phoneNumber", "").trim();
        return number.isEmpty() || number.matches("0*") ? null : r.param("countryCode", "").trim() + "-" + number;
    }

    private static JsonObject device(JsonObject devices, String deviceId) {
        return object(devices, deviceId.isEmpty() ? "unknown" : deviceId);
    }

    private static JsonObject object(JsonObject in, String key) {
        if (!in.has(key) || !in.get(key).isJsonObject()) in.add(key, new JsonObject());
        return in.getAsJsonObject(key);
    }

    private static JsonObject fields(Request r) {
        JsonObject fields = new JsonObject();
        r.params().forEach(fields::addProperty);
        return fields;
    }

    private static int count(JsonElement list) {
        return list != null && list.isJsonArray() ? list.getAsJsonArray().size() : 0;
    }

    private static String extension(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot < 0 ? ".png" : fileName.substring(dot);
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static Reply ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        return Reply.json(answer);
    }
}
