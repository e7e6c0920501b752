/*
 * Sends a content URI, described by a label and one mime type, to the focused editor through the
 * androidx input-content API, and can first check whether that editor accepts a given mime type.
 * getInstance creates the singleton on first use and keeps that call's context in the static
 * appContext, which commitContent uses to grant URI access on older platforms. Contexts passed to
 * later getInstance calls are ignored. Both public methods go through isValidEditorInfo, and every
 * failure path returns false rather than throwing.
 */
package app.util;

import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;

import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

public class ContentCommitter {

    public static Context appContext;
    public static ContentCommitter instance = null;
    public static String TAG = "g0";

    private ContentCommitter(Context context) {
        appContext = context;
    }

    public static ContentCommitter getInstance(Context context) {
        if (instance == null)
            instance = new ContentCommitter(context);
        return instance;
    }

    public boolean commitContent(String contentDescription, String mimeType, Uri contentUri,
                                 EditorInfo editorInfo, InputConnection inputConnection, InputBinding binding) {
        try {
            if (!isValidEditorInfo(editorInfo, binding)) {
                return false;
            }

            int flag = 0;
            // From API 25 the read grant travels with the commit as a flag handed to the receiving
            // editor. Below that, the app grants read access to the editor's package directly, and
            // a failed grant does not stop the commit attempt.
            if (Build.VERSION.SDK_INT >= 25) {
                flag |= InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION;
            } else {
                try {
                    appContext.grantUriPermission(
                            editorInfo.packageName,
                            contentUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                    );
                } catch (Exception e) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("grantUriPermission failed packageName=").append(editorInfo.packageName);
                    sb.append(" contentUri=").append(contentUri);
                }
            }

            InputContentInfoCompat inputContentInfoCompat = new InputContentInfoCompat(
                    contentUri,
                    new ClipDescription(
                            contentDescription,
                            new String[]{mimeType}
                    ), null);

            // Returns the editor's answer; any exception thrown above is caught and turned into
            // false.
            return InputConnectionCompat
                    .commitContent(inputConnection, editorInfo, inputContentInfoCompat, flag, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public boolean supportsMimeType(EditorInfo editorInfo, String typesAllowed,
                                    InputConnection inputConnection, InputBinding binding) {
        if (editorInfo == null) {
            return false;
        }

        if (inputConnection == null) {
            return false;
        }

        if (!isValidEditorInfo(editorInfo, binding)) {
            return false;
        }

        //Get supported content types/mime types
        String[] strArr = EditorInfoCompat.getContentMimeTypes(editorInfo);

        DebugLog.logDebug(TAG, "SupportedMime Types:" + strArr);

        for (String str : strArr) {
            if (ClipDescription.compareMimeTypes(typesAllowed, str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires a non-null EditorInfo with a package name, because the grant on older platforms is
     * addressed to that package.
     */
    public static boolean isValidEditorInfo(EditorInfo info, InputBinding binding) {
        if (info == null) {
            return false;
        }

        if (info.packageName == null) {
            return false;
        }

        return true;
    }
}
