package com.android.inputmethod.keyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import app.language.ActiveLanguages;
import app.language.KeyboardOnEditor;
import app.sdkbridge.CrossAppInterfaceImpl;
import app.seeding.DefaultDataSeeder;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.services.BrireRa;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.AfterClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The keyboard service on an app's editor, shown in a window, with the app's server on this machine
 * (app.api.host): each reply is the JSON of the first path ending that the request's path has; a
 * reply that starts with "data:" is an event stream. The user has answered the privacy consent.
 */
public abstract class ServedKeyboardTest {

    protected static final List<String> sRequests = Collections.synchronizedList(new ArrayList<>());
    private static HttpServer sServer;

    protected BrireRa mIme;
    protected EditText mEditor;
    protected View mInputView;

    protected static void serve(Map<String, String> replies) throws Exception {
        sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        sServer.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getQuery();
            sRequests.add(query == null ? path : path + "?" + query);
            String body = "{}";
            for (Map.Entry<String, String> reply : replies.entrySet()) {
                if (path.endsWith(reply.getKey())) {
                    body = reply.getValue();
                    break;
                }
            }
            if (body.startsWith("data:")) exchange.getResponseHeaders().add("Content-Type", "text/event-stream");
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        sServer.start();
        System.setProperty(CrossAppInterfaceImpl.HOST_PROPERTY, "http://127.0.0.1:" + sServer.getAddress().getPort());
    }

    /** Whether a request reached the server whose path and query start so. */
    protected static boolean requested(String start) {
        synchronized (sRequests) {
            for (String request : sRequests) {
                if (request.startsWith(start)) return true;
            }
        }
        return false;
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop(0);
        System.clearProperty(CrossAppInterfaceImpl.HOST_PROPERTY);
    }

    /** The keyboard opens on an editor of the app `packageName`: its views are set, then its window shows. */
    protected void startKeyboard(String packageName, int inputType) {
        // a set-up device, and the consent given on the app's first start
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "device_provisioned", 1);
        BobbleApp.getInstance().getPrefs().privacyAccepted().set(true);
        BobbleApp.getInstance().getPrefs().privacyDenied().set(true);
        DefaultDataSeeder.getSeedLanguagesObservable().blockingGet();
        ActiveLanguages.getInstance().selectLayoutById(135);
        mIme = Robolectric.buildService(BrireRa.class).create().get();
        mEditor = new EditText(RuntimeEnvironment.getApplication());
        mEditor.setInputType(inputType);
        EditorInfo editorInfo = new EditorInfo();
        editorInfo.packageName = packageName;
        ((InputMethod) mIme.onCreateInputMethodInterface())
                .startInput(mEditor.onCreateInputConnection(editorInfo), editorInfo);
        mInputView = mIme.onCreateInputView();
        mIme.setInputView(mInputView);
        ((View) mInputView.getParent()).setVisibility(View.VISIBLE); // the service's input area, shown with the window
        // the system shows the keyboard's window above the app's
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        app.getWindowManager().addView(mIme.getWindow().getWindow().getDecorView(), new WindowManager.LayoutParams());
        mIme.onStartInputView(editorInfo, false);
        mIme.onWindowShown();
        idle(1000);
    }

    protected void startKeyboard(String packageName) {
        startKeyboard(packageName, InputType.TYPE_CLASS_TEXT);
    }

    @After
    public void forgetTheEventLogger() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    /** The main thread runs for `ms`, while the app's worker threads and the server answer. */
    protected static void idle(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** A frame of the keyboard's views at a phone's width, so lists and pages lay out their items. */
    protected void layout() {
        mInputView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        mInputView.layout(0, 0, mInputView.getMeasuredWidth(), mInputView.getMeasuredHeight());
    }

    /** Each character goes to the keyboard service as its key's code. */
    protected void type(String text) {
        for (char c : text.toCharArray()) {
            mIme.onCodeInput(c, -1, -1, false);
            idle(100);
        }
    }

    protected <T extends View> T find(int id) {
        return mIme.getWindow().getWindow().getDecorView().findViewById(id);
    }
}
