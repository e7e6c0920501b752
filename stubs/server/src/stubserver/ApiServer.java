/*
 * Stand-in for the app's own server, which can't be had here: a small working replacement on the JDK's HTTP server
 * (com.sun.net.httpserver). It answers the endpoints that the app calls, from the data files in stubs/server/data,
 * and keeps what the app sends (users, settings, uploads) under its working folder. It is not part of the app: the
 * README's start command starts it and points the app at it through app.api.host; it also runs alone:
 *     mvn -q test-compile exec:java@server [-Dserver.port=8080]
 * The endpoints live in Accounts (users, sync, config, logs), Content (stickers, GIFs, heads) and Catalog (languages,
 * themes, stories, cricket, intents, ads).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ApiServer {

    /** Answers one request. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final boolean prefix;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.prefix = pattern.endsWith("...}");
            this.parts = (prefix ? pattern.substring(0, pattern.lastIndexOf('/')) : pattern).split("/");
            this.handler = handler;
        }

        /** The path's {name} values, or null when the path is not this route's. */
        Map<String, String> match(String method, String path) {
            String[] got = path.split("/");
            if (prefix && path.startsWith(String.join("/", parts) + "/")) got = java.util.Arrays.copyOf(got, parts.length);
            if (!this.method.equals(method) || got.length != parts.length) return null;
            Map<String, String> values = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) values.put(parts[i].substring(1, parts[i].length() - 1), got[i]);
                else if (!parts[i].equals(got[i])) return null;
            }
            return values;
        }
    }

    public static final Gson GSON = new Gson();

    private final HttpServer mServer;
    private final File mData;
    private final File mWork;
    private final List<Route> mRoutes = new ArrayList<>();

    private ApiServer(HttpServer server, File data, File work) {
        mServer = server;
        mData = data;
        mWork = work;
    }

    public static void main(String[] args) throws Exception {
        ApiServer server = start(Integer.getInteger("server.port", 8080), new File("stubs/server/data"),
                new File("target/server"));
        System.out.println("Server: " + server.base() + " (-Dapp.api.host=" + server.base() + ")");
        new java.util.concurrent.CountDownLatch(1).await();
    }

    /** Starts the server on this machine's loopback (port 0: a free one), serving data and keeping what it is sent in work. */
    public static ApiServer start(int port, File data, File work) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ApiServer server = new ApiServer(http, data.getAbsoluteFile(), work.getAbsoluteFile());
        server.mWork.mkdirs();
        server.on("GET", "/files/{path...}", r -> Reply.file(r.file(server.mData, "/")));
        server.on("GET", "/uploads/{path...}", r -> Reply.file(r.file(server.work("uploads"), "/uploads/")));
        server.on("GET", "/zips/{path...}", r -> Reply.zip(r.file(server.mData, "/zips/")));
        Accounts.register(server);
        Content.register(server);
        Catalog.register(server);
        http.createContext("/", server::serve);
        http.setExecutor(Executors.newCachedThreadPool(t -> {
            Thread thread = new Thread(t, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
        return server;
    }

    /** Adds a route; a pattern's {name} parts match one path segment, and a last {name...} part the rest of the path. */
    public void on(String method, String pattern, Handler handler) {
        mRoutes.add(new Route(method, pattern, handler));
    }

    public String base() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /** The URL at which a file under data/files is served. */
    public String fileUrl(String relative) {
        return base() + "/files/" + relative;
    }

    /** The URL at which a folder under data/files is served as a zip of its contents. */
    public String zipUrl(String relativeFolder) {
        return base() + "/zips/files/" + relativeFolder + ".zip";
    }

    /** The URL at which a file kept under the working folder (an upload) is served. */
    public String uploadUrl(String relative) {
        return base() + "/uploads/" + relative;
    }

    public File data(String relative) {
        return new File(mData, relative);
    }

    public File work(String relative) {
        return new File(mWork, relative);
    }

    /** A JSON data file under data/. */
    public JsonElement readData(String relative) throws IOException {
        return JsonParser.parseString(Files.readString(data(relative).toPath()));
    }

    /** A JSON record kept under the working folder (an empty object until it is first saved). */
    public synchronized JsonObject state(String name) throws IOException {
        File f = work(name + ".json");
        return f.exists() ? JsonParser.parseString(Files.readString(f.toPath())).getAsJsonObject() : new JsonObject();
    }

    public synchronized void saveState(String name, JsonObject value) throws IOException {
        Files.writeString(work(name + ".json").toPath(), GSON.toJson(value));
    }

    /** Keeps bytes that the app sent under the working folder; returns their path there. */
    public String keep(String folder, String name, byte[] bytes) throws IOException {
        File f = work("uploads/" + folder + "/" + name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), bytes);
        return folder + "/" + name;
    }

    /** Hands out an access and a refresh token for a user. */
    public synchronized JsonObject issueTokens(String userId) throws IOException {
        JsonObject tokens = state("tokens");
        JsonObject issued = new JsonObject();
        for (String kind : new String[] {"access_token", "refresh_token"}) {
            String token = UUID.randomUUID().toString().replace("-", "");
            issued.addProperty(kind, token);
            tokens.addProperty(kind.charAt(0) + ":" + token, userId);
        }
        saveState("tokens", tokens);
        return issued;
    }

    /** The user of a refresh token, or null. */
    public synchronized String userOfRefreshToken(String token) throws IOException {
        JsonElement user = state("tokens").get("r:" + token);
        return user == null ? null : user.getAsString();
    }

    /** The user whose access token the request carries (Authorization: Bearer, or an access_token field), or null. */
    public synchronized String userOf(Request r) throws IOException {
        String auth = r.header("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : r.param("access_token");
        JsonElement user = token == null ? null : state("tokens").get("a:" + token);
        return user == null ? null : user.getAsString();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            reply = null;
            for (Route route : mRoutes) {
                Map<String, String> values = route.match(request.method, request.path);
                if (values != null) {
                    request.pathValues = values;
                    reply = route.handler.handle(request);
                    break;
                }
            }
            if (reply == null) {
                System.out.println("[server] no endpoint: " + request.method + " " + request.path);
                reply = Reply.error(404, "notFound");
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
            reply = Reply.error(500, "serverError");
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        if (reply.stream != null) {
            exchange.sendResponseHeaders(reply.status, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                reply.stream.writeTo(out);
            } catch (IOException gone) {
                // the app closed the stream
            }
            return;
        }
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** One request: its path, the query and form fields, a JSON body, multipart parts. */
    public static final class Request {
        public final String method;
        public final String path;
        public final byte[] body;
        private final HttpExchange mExchange;
        private final Map<String, String> mParams = new LinkedHashMap<>();
        private final Map<String, Part> mParts = new LinkedHashMap<>();
        Map<String, String> pathValues = new HashMap<>();

        Request(HttpExchange exchange) throws IOException {
            mExchange = exchange;
            method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            path = exchange.getRequestURI().getPath();
            body = exchange.getRequestBody().readAllBytes();
            parseFields(exchange.getRequestURI().getRawQuery(), mParams);
            String type = header("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseFields(new String(body, StandardCharsets.UTF_8), mParams);
            } else if (type != null && type.startsWith("multipart/")) {
                parseParts(type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            }
        }

        public String header(String name) {
            return mExchange.getRequestHeaders().getFirst(name);
        }

        /** A {name} part of the path. */
        public String pathValue(String name) {
            return pathValues.get(name);
        }

        /** A query, form or multipart text field, or null. */
        public String param(String name) {
            return mParams.get(name);
        }

        public String param(String name, String otherwise) {
            String v = mParams.get(name);
            return v == null || v.isEmpty() ? otherwise : v;
        }

        public int intParam(String name, int otherwise) {
            try {
                return Integer.parseInt(param(name, String.valueOf(otherwise)).trim());
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        public Map<String, String> params() {
            return mParams;
        }

        /** The body as JSON (for a JSON request). */
        public JsonElement json() {
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        }

        /** A multipart file part, or null. */
        public Part part(String name) {
            return mParts.get(name);
        }

        public Map<String, Part> parts() {
            return mParts;
        }

        File file(File root, String prefix) {
            File f = new File(root, URLDecoder.decode(path.substring(prefix.length()), StandardCharsets.UTF_8));
            return f.toPath().normalize().startsWith(root.toPath()) ? f : new File(root, "-");
        }

        private static void parseFields(String text, Map<String, String> into) {
            if (text == null || text.isEmpty()) return;
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        private void parseParts(String boundary) {
            byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, mark, 0);
            while (at >= 0) {
                int start = at + mark.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, mark, start);
                if (headersEnd < 0 || next < 0) break;
                String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
                String name = attribute(headers, "name");
                String fileName = attribute(headers, "filename");
                if (name != null) {
                    if (fileName == null) mParams.put(name, new String(content, StandardCharsets.UTF_8));
                    else mParts.put(name, new Part(fileName, content));
                }
                at = next;
            }
        }

        private static String attribute(String headers, String name) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] in, byte[] what, int from) {
            outer:
            for (int i = from; i <= in.length - what.length; i++) {
                for (int j = 0; j < what.length; j++) if (in[i + j] != what[j]) continue outer;
                return i;
            }
            return -1;
        }
    }

    /** A multipart file part. */
    public static final class Part {
        public final String fileName;
        public final byte[] bytes;

        Part(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** What a request is answered with. */
    public static final class Reply {
        /** Writes a streamed answer (Server-Sent Events) until it ends or the app goes away. */
        public interface Stream {
            void writeTo(OutputStream out) throws IOException;
        }

        final int status;
        final String contentType;
        final byte[] body;
        final Stream stream;

        private Reply(int status, String contentType, byte[] body, Stream stream) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
            this.stream = stream;
        }

        public static Reply json(JsonElement value) {
            return json(200, value);
        }

        public static Reply json(int status, JsonElement value) {
            return new Reply(status, "application/json; charset=utf-8",
                    GSON.toJson(value).getBytes(StandardCharsets.UTF_8), null);
        }

        /** The error answer that the app's error parser reads: {errorCode, error}. */
        public static Reply error(int status, String errorCode) {
            JsonObject o = new JsonObject();
            o.addProperty("errorCode", errorCode);
            o.addProperty("error", errorCode);
            return json(status, o);
        }

        public static Reply text(String text) {
            return new Reply(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8), null);
        }

        public static Reply bytes(String contentType, byte[] bytes) {
            return new Reply(200, contentType, bytes, null);
        }

        public static Reply stream(String contentType, Stream stream) {
            return new Reply(200, contentType, new byte[0], stream);
        }

        public static Reply file(File f) throws IOException {
            if (!f.isFile()) return error(404, "notFound");
            String type = Files.probeContentType(f.toPath());
            return bytes(type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
        }

        /** A folder's files as a zip, their paths inside it relative to the folder (GET /zips/files/x.zip zips data/files/x). */
        public static Reply zip(File f) throws IOException {
            File folder = new File(f.getPath().replaceAll("\\.zip$", ""));
            if (!folder.isDirectory()) return error(404, "notFound");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                List<File> files = new ArrayList<>();
                collect(folder, files);
                for (File file : files) {
                    zip.putNextEntry(new ZipEntry(folder.toPath().relativize(file.toPath()).toString().replace('\\', '/')));
                    zip.write(Files.readAllBytes(file.toPath()));
                    zip.closeEntry();
                }
            }
            return bytes("application/zip", bytes.toByteArray());
        }

        private static void collect(File dir, List<File> into) {
            File[] files = dir.listFiles();
            if (files == null) return;
            java.util.Arrays.sort(files);
            for (File file : files) {
                if (file.isDirectory()) collect(file, into);
                else into.add(file);
            }
        }
    }
}
