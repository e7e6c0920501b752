/*
 * Wraps a single ACTION_SEND Intent in a fluent builder. newBuilder creates the builder, and the
 * setters add text, a stream with its MIME type, a package, a target component or flags. share
 * opens a system chooser, while sendDirect launches the Intent as built, both from the stored
 * Context. setText, setStream and setTargetApp validate their argument and throw
 * IllegalArgumentException on null or an empty string.
 */
package app.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quadarix.bobbleapp.R;

public class ShareUtil {

    public static ShareBuilder newBuilder(Context context){
        return new ShareBuilder(context);
    }

    public static class ShareBuilder {
        private Context context;
        private int addedFlags;
        private String targetPackage;
        private int flags;
        /**
         * The Intent is public and is also returned by getIntent, so callers can change it outside
         * the builder.
         */
        public Intent intent;
        private Uri streamUri;
        private String text;

        private ShareBuilder(Context context) {
            this.context = context;
            // The Intent is created once here; initIntent leaves an existing Intent untouched.
            initIntent();
        }

        private void setMimeTypeFromUri(Uri streamUri){
            String mimeType = mimeTypeOf(context, streamUri);
            intent.setType(mimeType);
        }

        /**
         * The content resolver's type for content URIs, else the type for the file extension, else
         * "* / *".
         */
        private static String mimeTypeOf(Context context, Uri uri) {
            String type = null;
            if (uri != null && "content".equals(uri.getScheme())) {
                type = context.getContentResolver().getType(uri);
            }
            if (type == null && uri != null) {
                // The extension is lower-cased before lookup, so a path ending in photo.JPG is
                // looked up as "jpg".
                String extension = android.webkit.MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                if (extension != null) {
                    type = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(java.util.Locale.ROOT));
                }
            }
            return type != null ? type : "*/*";
        }

        private ShareBuilder initIntent() {
            if (intent == null) {
                intent = new Intent(Intent.ACTION_SEND);
            }
            return this;
        }

        /**
         * Adds to the Intent's existing flags; the field keeps only the latest argument.
         */
        public ShareBuilder addFlags(int flags) {
            addedFlags = flags;
            intent.addFlags(flags);
            return this;
        }

        public void validateArgument(Object argument) {
            // Throws for null of any type and for an empty String; other objects pass.
            if (argument == null) {
                throw new IllegalArgumentException("ShareUtil : Argument may not be null");
            }
            if (argument instanceof String) {
                String text = (String) argument;
                if (text.isEmpty()) {
                    throw new IllegalArgumentException("ShareUtil : Argument length may not be zero");
                }
            }
            if (argument instanceof Intent) {
                Intent intent = (Intent) argument;
                intent.getType();
                intent.getExtras();
            }
        }

        public void share() {
            validateArgument(intent);
            if (intent != null) {
                // The chooser's flags are set to FLAG_ACTIVITY_NEW_TASK, which lets the stored
                // Context start it even when that Context is not an Activity.
                Intent chooserIntent = Intent.createChooser(intent, context.getString(R.string.share_via));
                context.startActivity(chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }

        public ShareBuilder setTargetApp(String packageName) {
            targetPackage = packageName;
            validateArgument(targetPackage);
            // When no component is found, the Intent is left without a component and resolves as
            // before.
            ComponentName componentName = AppUtils2.findComponentForPackage(context, intent, packageName);
            if (componentName != null) {
                intent.setComponent(componentName);
            }
            return this;
        }

        /**
         * Replaces all of the Intent's flags, including any added earlier through addFlags.
         */
        public ShareBuilder setFlags2(int flags2) {
            flags = flags2;
            intent.setFlags(flags2);
            return this;
        }

        public ShareBuilder setPackage(String packageName) {
            targetPackage = packageName;
            // Restricts resolution to that package's activities without naming a component, unlike
            // setTargetApp.
            intent.setPackage(packageName);
            return this;
        }

        public ShareBuilder setText(String text) {
            this.text = text;
            validateArgument(text);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public ShareBuilder setStream(Uri streamUri) {
            this.streamUri = streamUri;
            setMimeTypeFromUri(streamUri);
            validateArgument(streamUri);
            intent.putExtra(Intent.EXTRA_STREAM, streamUri);
            return this;
        }

        public void sendDirect() {
            validateArgument(intent);
            if (intent != null) {
                // Starts without a chooser and without adding FLAG_ACTIVITY_NEW_TASK. From a
                // non-Activity Context, that flag has to be added first through addFlags or
                // setFlags2.
                context.startActivity(intent);
            }
        }

        public Intent getIntent() {
            return intent;
        }
    }
}
