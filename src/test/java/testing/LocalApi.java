package testing;

import app.sdkbridge.CrossAppInterfaceImpl;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BiFunction;

/**
 * The app's API on this machine: answers each request with the JSON that the given function makes of its path and
 * query, and points the app at it through the system property app.api.host.
 */
public final class LocalApi {

    /** The JSON that a path answers, made of the whole request: its method, headers and body. */
    public interface Reply {
        String to(HttpExchange exchange) throws IOException;
    }

    private final HttpServer mServer;

    private LocalApi(HttpServer server) {
        mServer = server;
    }

    public static LocalApi start(BiFunction<String, String, String> reply) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            send(exchange, reply.apply(exchange.getRequestURI().getPath(), query == null ? "" : query)
                    .getBytes(StandardCharsets.UTF_8));
        });
        server.start();
        System.setProperty(CrossAppInterfaceImpl.HOST_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        return new LocalApi(server);
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Whether the file holds a whole JSON object: the app's stores make the file, empty, before they write it. */
    public static boolean stored(File file) {
        try {
            new org.json.JSONObject(com.quadarix.bobblesdk.core.utils.FileUtil.readFile(file.getPath()));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Serves a file's bytes at the given path. */
    public void serve(String path, byte[] bytes) {
        mServer.createContext(path, exchange -> send(exchange, bytes));
    }

    /** Answers requests at the given path with the JSON that the function makes of their body. */
    public void answer(String path, java.util.function.Function<String, String> reply) {
        answerRequest(path, exchange ->
                reply.apply(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
    }

    /** Answers requests at the given path with the JSON that the reply makes of the whole request. */
    public void answerRequest(String path, Reply reply) {
        mServer.createContext(path, exchange -> send(exchange, reply.to(exchange).getBytes(StandardCharsets.UTF_8)));
    }

    public String url(String path) {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + path;
    }

    public void stop() {
        mServer.stop(0);
        System.clearProperty(CrossAppInterfaceImpl.HOST_PROPERTY);
    }
}
