/*
 * Turns an image path into a Uri: a leading slash marks a file-system path, and anything else is
 * taken as the name of a drawable resource in this app's package.
 */
package app.util;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class PromptUris {
    /**
     * Null input returns null. An unknown drawable name gets id 0 from getIdentifier, giving a URI
     * ending in /0.
     */
    public static Uri toUri(Context context, String imagePath) {
        if (imagePath == null) return null;
        Uri imgUri;
        if (imagePath.startsWith("/")) {
            imgUri = Uri.fromFile(new File(imagePath));
        } else {
            int myImageID = context.getResources().getIdentifier(imagePath, "drawable", context.getPackageName());
            imgUri = Uri.parse("res://" + context.getPackageName() + "/" + myImageID);
        }
        return imgUri;
    }
    /**
     * Absolute paths go through FileProvider under that authority, which must match a provider
     * declared for the app. Any exception, such as a file outside the provider's paths, is printed
     * and yields null.
     */
    public static Uri toContentUri(Context context, String imagePath) {
        try {
            if (imagePath == null) return null;
            Uri imgUri = null;
            if (imagePath.startsWith("/")) {
                imgUri = FileProvider.getUriForFile(context,
                        "marathi.keyboard.marathi.stickers.app.fileprovider", new File(imagePath));
            } else {
                int myImageID = context.getResources().getIdentifier(imagePath, "drawable", context.getPackageName());
                imgUri = Uri.parse("res://" + context.getPackageName() + "/" + myImageID);
            }
            return imgUri;
        }catch (Exception e){
            e.printStackTrace();
        }return null;
    }
}
