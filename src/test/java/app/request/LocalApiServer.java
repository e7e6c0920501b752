package app.request;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The app's server for a test: a JDK HttpServer on 127.0.0.1 that the app is pointed at through app.api.host. */
public class LocalApiServer {

    /** What a path answers, with status 200. */
    public interface Route {
        byte[] answer(HttpExchange exchange) throws IOException;
    }

    private final HttpServer mServer;

    public LocalApiServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    }

    public LocalApiServer route(String path, Route route) {
        mServer.createContext(path, exchange -> {
            byte[] body = route.answer(exchange);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        return this;
    }

    public static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** Starts the server and points the app at it; returns its base URL. */
    public String start() {
        mServer.start();
        String base = "http://127.0.0.1:" + mServer.getAddress().getPort();
        System.setProperty("app.api.host", base);
        return base;
    }

    public void stop() {
        System.clearProperty("app.api.host");
        mServer.stop(0);
    }

    /** Lets the app's background work and main thread run until done holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
