package app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.androidnetworking.error.ANError;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app's HTTP requests (RequestFactory, ApiRequest, RequestExecutor) against a server on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiRequestTest {

    private HttpServer mServer;
    private String mBase;

    @Before
    public void startServer() throws Exception {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            boolean missing = exchange.getRequestURI().getPath().equals("/missing");
            byte[] reply = (missing ? "{\"error\":\"none\"}"
                    : "{\"method\":\"" + exchange.getRequestMethod() + "\",\"query\":\"" + query
                    + "\",\"body\":\"" + body + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(missing ? 404 : 200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        mServer.start();
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    @After
    public void stopServer() {
        mServer.stop(0);
    }

    @Test
    public void getAndPostReachTheServerAndReturnItsJson() throws Exception {
        JSONObject got = RequestFactory.get(mBase + "/v4/stories").addQueryParameter("locale", "mr")
                .build().singleJsonObject().blockingGet();
        assertEquals("GET", got.getString("method"));
        assertEquals("locale=mr", got.getString("query"));
        JSONObject posted = RequestFactory.post(mBase + "/v4/users/feedback").addBodyParameter("rating", "5")
                .build().singleJsonObject().blockingGet();
        assertEquals("POST", posted.getString("method"));
        assertEquals("rating=5", posted.getString("body"));
    }

    @Test
    public void anErrorStatusBecomesAServerErrorWithItsCodeAndBody() {
        try {
            RequestFactory.get(mBase + "/missing").build().singleString().blockingGet();
            throw new AssertionError("no error");
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof ANError);
            ANError error = (ANError) e.getCause();
            assertEquals(404, error.getErrorCode());
            assertEquals("{\"error\":\"none\"}", error.getErrorBody());
        }
    }
}
