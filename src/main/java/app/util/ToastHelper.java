/*
 * Shows short toasts on the main thread through one static Toast that every call reuses: the first
 * call creates it with makeText, and later calls only change its text. show keeps a weak reference
 * to the application context in a field, set on first use or after it clears. showResourceToast
 * makes its own local weak reference and resolves the string resource. Before showing, a toast
 * whose view is attached and visible is removed from the WindowManager, and any exception while
 * showing is logged, not thrown.
 */
package app.util;

import android.content.Context;
import android.view.WindowManager;
import android.widget.Toast;

import com.quadarix.bobbleapp.BobbleApp;

import app.task.ThreadManager;

import java.lang.ref.WeakReference;

public class ToastHelper {
    private static Toast toast;
    private static ToastHelper instance = null;
    private final WindowManager windowManager =
            ((WindowManager) BobbleApp.getInstance().getSystemService(Context.WINDOW_SERVICE));
    WeakReference<Context> contextRef;

    private ToastHelper() {
    }

    public static synchronized ToastHelper getInstance() {
        if (instance == null) {
            instance = new ToastHelper();
        }
        return instance;
    }

    private void showToast(String message) {
        try {
            if (contextRef.get() != null) {
                Context context = contextRef.get();
                if (toast == null) {
                    toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                } else {
                    toast.setText(message);
                }
                // The removal runs only when getView() returns a view that has a window token and
                // is shown; a null view skips it.
                if (toast.getView() != null && toast.getView().getWindowToken() != null && toast.getView().isShown()) {
                    try {
                        windowManager.removeView(toast.getView());
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
                toast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showResourceToast(final int resId) {
        // This local reference shadows the contextRef field, which stays unchanged here.
        final WeakReference<Context> contextRef = new WeakReference<>(BobbleApp.getInstance());
        ThreadManager.getInstance().getProvider().forMainThreadTasks().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (contextRef.get() != null) {
                        Context context = contextRef.get();
                        String message = context.getString(resId);
                        if (toast == null) {
                            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                        } else {
                            // Reuses the toast made with the first call's context and sets the
                            // text from resId directly.
                            toast.setText(resId);
                        }
                        if (toast.getView() != null && toast.getView().getWindowToken() != null && toast.getView().isShown()) {
                            try {
                                windowManager.removeView(toast.getView());
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }
                        toast.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void show(final String message) {
        if (contextRef == null || contextRef.get() == null) {
            contextRef = new WeakReference<Context>(BobbleApp.getInstance().getApplicationContext());
        }
        // Toast work is posted to the main-thread executor, so show itself can be called from
        // another thread.
        ThreadManager.getInstance().getProvider().forMainThreadTasks().execute(() -> showToast(message));
    }
}
