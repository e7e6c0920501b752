package app.language;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.inputmethodservice.InputMethodService;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import com.android.inputmethod.keyboard.Key;
import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.keyboard.MainKeyboardView;
import com.quadarix.bobbleapp.services.BrireRa;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import testing.MainLooper;

/** The keyboard service started on an app's text field, as the system starts it, and touches on its keys. */
public class KeyboardOnEditor {

    public final BrireRa ime;
    public final EditText editor;
    public final EditorInfo editorInfo = new EditorInfo();
    public final View inputView;

    public KeyboardOnEditor() {
        this(InputType.TYPE_CLASS_TEXT);
    }

    public KeyboardOnEditor(int inputType) {
        ime = Robolectric.buildService(BrireRa.class).create().get();
        editor = new EditText(RuntimeEnvironment.getApplication());
        editor.setInputType(inputType);
        editorInfo.packageName = "com.example.chat";
        ((InputMethod) ime.onCreateInputMethodInterface())
                .startInput(editor.onCreateInputConnection(editorInfo), editorInfo);
        inputView = ime.onCreateInputView();
        ime.setInputView(inputView);
        ime.onStartInputView(editorInfo, false);
        idle();
    }

    public String text() {
        return editor.getText().toString();
    }

    /** The user picked this layout in the app's language screen, then comes back to the field. */
    public void reopenOn(long layoutId) {
        ActiveLanguages.getInstance().selectLayoutById(layoutId);
        ime.onStartInputView(editorInfo, true);
        idle();
    }

    /** The keyboard goes down and comes up again on the field. */
    public void reopen() {
        ime.onFinishInputView(true);
        ime.onStartInputView(editorInfo, false);
    }

    /**
     * The system hands the service a window token and shows its window at the screen's width, which lays the input
     * view out; Robolectric's window manager can't attach the token's display area, so the window gets the token as
     * InputMethodService.attachToken gives it after that step.
     */
    public static void showTheWindow(InputMethodService ime) {
        try {
            Method setToken = ime.getWindow().getClass().getDeclaredMethod("setToken", IBinder.class);
            setToken.setAccessible(true);
            setToken.invoke(ime.getWindow(), new Binder());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ime.showWindow(true);
    }

    public static void idle() {
        // the shift state, the strip and the Indic key labels follow shortly after a key
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Waits (a minute at most) for work that the app does on a background thread, as the main looper's clock moves on. */
    public static void waitFor(BooleanSupplier done) {
        try {
            MainLooper.waitFor(done, Duration.ofMillis(200));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public static void touch(int code) {
        MainKeyboardView view = KeyboardSwitcher.getInstance().getMainKeyboardView();
        Key key = view.getKeyboard().getKey(code);
        assertNotNull("no key " + code, key);
        float x = view.getPaddingLeft() + key.getX() + key.getWidth() / 2f;
        float y = view.getPaddingTop() + key.getY() + key.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A finger's tap at a point of the keyboard's window (in the window's coordinates), as the system hands it on. */
    public static void tapInWindow(InputMethodService ime, float x, float y) {
        View window = ime.getWindow().getWindow().getDecorView();
        long time = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    public static void type(String text) {
        for (int i = 0; i < text.length(); i = text.offsetByCodePoints(i, 1)) touch(text.codePointAt(i));
    }

    /** Android makes the Application once a process; Robolectric makes one a test and quits its threads after each. */
    public static void forgetTheEventLogger() throws Exception {
        java.lang.reflect.Field logger = analytics2.EventLogger.class.getDeclaredField("INSTANCE");
        logger.setAccessible(true);
        logger.set(null, null);
    }
}
