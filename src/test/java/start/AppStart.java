package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.InputMethodService;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.TextView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import stubdevice.ShadowBobbleAnimationEngine2D;
import stubdevice.ShadowFaceDetector;
import stubdevice.ShadowImagePipelineExperiments;
import stubdevice.ShadowMediaStoreImages;

/**
 * Starts the app under Robolectric as Android would (no test): the Application named in the manifest, then the
 * launcher activity (or -Dstart.activity=CLASS), printing what its screen shows and writing target/start-screen.png;
 * with -Dstart.type=TEXT it starts the manifest's input method service on an editor, types TEXT through the
 * keyboard's own key handling and prints the editor's text. Run it with the README's start command. The phone it
 * stands for is online, its shared storage is mounted, and its face detector, its pictures' memory and its media
 * store's reading of a picked photo are the stand-ins in stubs/device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {ShadowFaceDetector.class, ShadowImagePipelineExperiments.class, ShadowMediaStoreImages.class, ShadowBobbleAnimationEngine2D.class,
        stubdevice.ShadowBobbleMat.class, stubdevice.ShadowBobbleServerHeadEngineRT.class})
public class AppStart {

    public static void main(String[] args) throws java.io.IOException {
        // the app's server: the stand-in in stubs/server, on a free port, unless -Dapp.api.host names one
        if (System.getProperty("app.api.host", "").isEmpty()) {
            stubserver.ApiServer server = stubserver.ApiServer.start(0, new File("stubs/server/data"), new File("target/server"));
            System.setProperty("app.api.host", server.base());
            System.out.println("Server: " + server.base());
        }
        Result r = new JUnitCore().run(AppStart.class);
        r.getFailures().forEach(f -> {
            System.out.println("START FAILED: " + f.getMessage());
            f.getException().printStackTrace(System.out);
        });
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // the phone is set up (out of its setup wizard) before the app's process starts
        Object thread = RuntimeEnvironment.getActivityThread();
        android.content.Context phone = (android.content.Context) thread.getClass().getMethod("getSystemContext").invoke(thread);
        android.content.ContentResolver system = phone.getContentResolver();
        android.provider.Settings.Global.putInt(system, android.provider.Settings.Global.DEVICE_PROVISIONED, 1);
        android.provider.Settings.Secure.putInt(system, "device_provisioned", 1);
        // the phone is online: its active network is mobile data that reaches the internet
        ConnectivityManager connectivity = phone.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        // its shared storage is mounted
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // the host's native graphics are set up on the main thread, before the app's threads draw
        setUpNativeGraphics();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // as on a device, a system keyboard is the default input method until the user picks another
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.DEFAULT_INPUT_METHOD,
                "com.android.inputmethod.latin/.LatinIME");
        // and the phone lists its enabled keyboards (ids joined by ':'): the system's, and this app's once the user
        // has enabled it, as one who types with it has
        String text = System.getProperty("start.type");
        String enabled = "com.android.inputmethod.latin/.LatinIME";
        ServiceInfo ime = inputMethod(app);
        if (text != null && !text.isEmpty() && ime != null) enabled += ":" + new ComponentName(app.getPackageName(), ime.name).flattenToShortString();
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ENABLED_INPUT_METHODS, enabled);
        if (text != null && !text.isEmpty()) {
            typeThroughKeyboard(app, text);
        } else {
            launch(app, System.getProperty("start.activity", ""));
        }
    }

    /**
     * Robolectric's native graphics look up their class references (FileDescriptor, the NIO buffers) once, with the
     * JNIEnv of the thread whose native call first needs them, kept where each caller overwrites it: when several of
     * the app's background threads make that first call at once (the sticker panel decodes its first pictures on
     * several), the lookup runs with another thread's JNIEnv, fails and aborts the JVM ("JniConstants: Class not
     * found: java/nio/FloatBuffer"). A copy of a picture's pixels to a buffer has it done first, on the main thread.
     */
    public static void setUpNativeGraphics() {
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void launch(Application app, String name) throws Exception {
        Intent intent;
        if (name.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            // the manifest's launcher, even where the app has since disabled that component for itself
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DISABLED_COMPONENTS);
            if (found.isEmpty()) {
                System.out.println("The manifest declares no launcher activity yet.");
                return;
            }
            intent.setClassName(app, found.get(0).activityInfo.name);
        } else {
            intent = new Intent().setClassName(app, name);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // the user looks at the screen while it loads
        settle(app);
        Intent next = shadowOf(app).getNextStartedActivity();
        System.out.println("Activity: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        if (next != null && next.getComponent() != null) {
            System.out.println("It started: " + next.getComponent().getClassName());
        }
        View root = activity.getWindow().getDecorView();
        print(root, "");
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog on top:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        snapshot(root, new File("target/start-screen.png"));
    }

    /** The manifest's input method service, or null. */
    private static ServiceInfo inputMethod(Application app) {
        ServiceInfo ime = null;
        for (ResolveInfo ri : app.getPackageManager().queryIntentServices(
                new Intent("android.view.InputMethod").setPackage(app.getPackageName()), PackageManager.GET_META_DATA)) {
            ime = ri.serviceInfo;
        }
        return ime;
    }

    private static void typeThroughKeyboard(Application app, String text) throws Exception {
        ServiceInfo ime = inputMethod(app);
        if (ime == null) {
            System.out.println("The manifest declares no input method service yet.");
            return;
        }
        @SuppressWarnings("unchecked")
        Class<? extends InputMethodService> cls = (Class<? extends InputMethodService>) Class.forName(ime.name);
        InputMethodService service = Robolectric.buildService(cls).create().get();
        System.out.println("Input method: " + cls.getName());
        // the editor is the focused field of an app's window, which hands it the key events that the keyboard sends
        org.robolectric.android.controller.ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        EditText editor = new EditText(host.get());
        editor.setInputType(InputType.TYPE_CLASS_TEXT);
        host.get().setContentView(editor);
        editor.requestFocus();
        host.windowFocusChanged(true);
        EditorInfo info = new EditorInfo();
        info.packageName = app.getPackageName();
        // the system starts input through the input method's interface, with the field's connection and its
        // EditorInfo, which the service keeps; it hands the keyboard's window its token and asks it to show
        InputMethod method = (InputMethod) service.onCreateInputMethodInterface();
        method.startInput(editor.onCreateInputConnection(info), info);
        Method setToken = service.getWindow().getClass().getDeclaredMethod("setToken", IBinder.class);
        setToken.setAccessible(true);
        setToken.invoke(service.getWindow(), new Binder());
        // (the system's call, with the token of its request to show; the service refuses showSoftInput from others)
        method.getClass().getMethod("showSoftInputWithToken", int.class, android.os.ResultReceiver.class, IBinder.class,
                Class.forName("android.view.inputmethod.ImeTracker$Token")).invoke(method, 0, null, new Binder(), null);
        View area = service.getWindow().getWindow().getDecorView().findViewById(
                Resources.getSystem().getIdentifier("inputArea", "id", "android"));
        View input = area == null || ((ViewGroup) area).getChildCount() == 0 ? null : ((ViewGroup) area).getChildAt(0);
        idle();
        // on a fresh install the keyboard asks for the consent in place of its keys: Agree, as the user would
        View agree = input == null ? null : input.findViewById(input.getResources().getIdentifier("acceptButton", "id", app.getPackageName()));
        if (agree != null && visible(agree, input)) {
            if (agree.getWidth() == 0) layout(input);
            agree.performClick();
            idle();
            System.out.println("(the keyboard asked for the consent: Agree)");
        }
        settle(app);
        // each character is a tap on its key in the key view, as a finger would give it, after the taps on shift or
        // ?123 that bring up a sheet holding it; a character that no sheet holds goes to the service's key listener
        // as that key's code
        View keys = find(input, "com.android.inputmethod.keyboard.MainKeyboardView");
        if (keys != null && keys.getWidth() == 0) layout(input);
        for (int i = 0; i < text.length(); ) {
            int code = text.codePointAt(i);
            Object key = keys == null ? null : sheetWith(keys, code);
            if (key != null) {
                tap(keys, key);
            } else {
                System.out.println("(no key for '" + new String(Character.toChars(code)) + "' on any sheet: sent as its code)");
                cls.getMethod("onCodeInput", int.class, int.class, int.class, boolean.class).invoke(service, code, -1, -1, false);
            }
            idle();
            i += Character.charCount(code);
        }
        System.out.println("Editor text: " + editor.getText());
        if (input != null) {
            print(input, "");
            snapshot(input, new File("target/start-keyboard.png"));
        }
    }

    /**
     * Lets the app's start-up work finish, as a phone does while its user looks at the screen: until none of its
     * WorkManager jobs runs and none has changed for two seconds (half a minute at most).
     */
    private static void settle(Application app) throws Exception {
        WorkQuery all = WorkQuery.Builder.fromStates(Arrays.asList(WorkInfo.State.values())).build();
        String last = "";
        for (int i = 0, still = 0; i < 60 && still < 4; i++) {
            Thread.sleep(500);
            idle();
            StringBuilder now = new StringBuilder();
            for (WorkInfo work : WorkManager.getInstance(app).getWorkInfos(all).get()) {
                now.append(work.getId()).append(work.getState());
            }
            still = now.toString().equals(last) && now.indexOf(WorkInfo.State.RUNNING.name()) < 0 ? still + 1 : 0;
            last = now.toString();
        }
    }

    /** Whether v shows within root, as print lists it. */
    private static boolean visible(View v, View root) {
        for (View p = v; p != root; p = (View) p.getParent()) {
            if (p.getVisibility() != View.VISIBLE) return false;
        }
        return true;
    }

    private static View find(View v, String className) {
        for (Class<?> c = v.getClass(); c != null; c = c.getSuperclass()) {
            if (c.getName().equals(className)) return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), className);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The key for code on the sheet shown, or on the sheet that taps on shift and ?123 bring up, tried in turn (shift
     * first for a letter): four such taps pass every sheet and come back to the first.
     */
    private static Object sheetWith(View keys, int code) throws Exception {
        int[] switches = Character.isLetter(code) ? new int[] {SHIFT, TO_SYMBOLS, SHIFT, TO_SYMBOLS}
                : new int[] {TO_SYMBOLS, SHIFT, TO_SYMBOLS, SHIFT};
        Object key = keyFor(keys, code);
        for (int i = 0; key == null && i < switches.length; i++) {
            Object change = keyFor(keys, switches[i]);
            if (change == null) continue;
            tap(keys, change);
            idle();
            key = keyFor(keys, code);
        }
        return key;
    }

    // the codes of the shift and ?123 keys (KeyboardState)
    private static final int SHIFT = -1;
    private static final int TO_SYMBOLS = -3;

    private static void tap(View keys, Object key) throws Exception {
        int x = keys.getPaddingLeft() + (int) key.getClass().getMethod("getX").invoke(key) + (int) key.getClass().getMethod("getWidth").invoke(key) / 2;
        int y = keys.getPaddingTop() + (int) key.getClass().getMethod("getY").invoke(key) + (int) key.getClass().getMethod("getHeight").invoke(key) / 2;
        long t = android.os.SystemClock.uptimeMillis();
        keys.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        keys.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    private static Object keyFor(View keys, int code) throws Exception {
        Object keyboard = keys.getClass().getMethod("getKeyboard").invoke(keys);
        return keyboard == null ? null : keyboard.getClass().getMethod("getKey", int.class).invoke(keyboard, code);
    }

    private static void layout(View v) {
        // at the screen's width, to which the keyboard sizes its keys
        android.util.DisplayMetrics screen = v.getResources().getDisplayMetrics();
        v.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                id = " #" + v.getId();
            }
        }
        String label = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        if (!id.isEmpty() || !label.isEmpty()) {
            System.out.println(indent + v.getClass().getSimpleName() + id + label);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ");
        }
    }

    private static void snapshot(View v, File out) {
        try {
            if (v.getWidth() == 0 || v.getHeight() == 0) layout(v);
            Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
            // drawn again once the pictures that the first drawing starts fading in have come in whole
            v.draw(new Canvas(b));
            idle();
            v.draw(new Canvas(b));
            try (FileOutputStream f = new FileOutputStream(out)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, f);
            }
            System.out.println("Screen: " + out.getPath());
        } catch (Throwable t) {
            System.out.println("No screenshot: " + t);
        }
    }
}
