/*
 * Runs a content query off the main thread. When a cursor arrives, it passes the cursor with the
 * stored key to AppUtils2.createThemeFromCursor for the waiting ThemesListener.
 */
package app.util;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import app.callbacks.ThemesListener;

import java.lang.ref.WeakReference;

public class CursorQueryHandler extends AsyncQueryHandler {

    /**
     * Weak references let the context and listener be collected while a query is pending; get()
     * then yields null, which is passed on as is.
     */
    private WeakReference<Context> contextRef;
    private WeakReference<ThemesListener> listenerRef;
    private String key;

    public CursorQueryHandler(
      Context context, ThemesListener listener, String key, ContentResolver contentResolver) {
        super(contentResolver);
        this.contextRef = new WeakReference<>(context);
        this.listenerRef = new WeakReference<>(listener);
        this.key = key;
    }

    @Override
    protected void onQueryComplete(int i, Object obj, Cursor cursor) {
        super.onQueryComplete(i, obj, cursor);
        // A null cursor ends the callback without creating a theme.
        if (cursor != null) {
            AppUtils2.createThemeFromCursor(cursor, contextRef.get(), listenerRef.get(), this.key);
        }
    }
}
