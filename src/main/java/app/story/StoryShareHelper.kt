/*
 * Shares story images and videos through Android send intents, passing a FileProvider content URI
 * with read permission granted to the receiver. shareImage and shareVideo open a chooser.
 * shareToApp sends straight to one given activity and shows a toast if that fails.
 */
package app.story

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.core.net.toFile
import app.prefs.AppPrefs
import com.quadarix.bobbleapp.R
import com.quadarix.bobblesdk.core.utils.BitmapUtils
import java.io.File

object StoryShareHelper {
    fun shareImage(context: Context,
                   bitmap: Bitmap,
                   title: String,
                   subject: String,
                   text: String) {
        // The image is always written to the same file in the private sotd folder, so each share
        // overwrites the previous one.
        var imagePath = File(AppPrefs.getInstance().getPrivateFilePath(File.separator + "sotd")).absolutePath + File.separator + "sotd_share_file.png"
        BitmapUtils.saveImage(bitmap, imagePath)
        val filesDir = context.filesDir
        val imageUri = Uri.parse("file://$imagePath")
        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "marathi.keyboard.marathi.stickers.app.fileprovider", imageUri.toFile()))
        intent.putExtra(Intent.EXTRA_TEXT, text)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.setType("image/*")
        context.startActivity(Intent.createChooser(intent, title))
    }

    private fun getScreenshotUri(context: Context, screenshotPath: String): Uri {
        return FileProvider.getUriForFile(context, "marathi.keyboard.marathi.stickers.app.fileprovider", File(screenshotPath))
    }


    fun shareToApp(context: Context, storyFormat: String, mediaPath: String, shareText: String, activityInfo: ActivityInfo) {
        try {
            val uri: Uri = getScreenshotUri(context, mediaPath)
            // The explicit component sends the intent straight to this one activity instead of
            // through a chooser.
            val certainApp = ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name)
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.addCategory(Intent.CATEGORY_LAUNCHER)
            shareIntent.type = storyFormat
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText)
            // NEW_TASK allows starting from a non-Activity context, and together with it
            // CLEAR_TASK clears any existing task of the target.
            shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            shareIntent.component = certainApp
            context.startActivity(shareIntent)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure, such as a missing target app or a path outside the provider's roots,
            // ends here with a toast.
            Toast.makeText(context, R.string.could_not_share_story_to_specified_app, Toast.LENGTH_SHORT).show()
        }
    }

    fun shareVideo(context: Context, uri: Uri, title: String,
                   subject: String, text: String) {
        val filesDir = context.filesDir
        val intent = Intent(Intent.ACTION_SEND)
        // uri must use the file scheme, because toFile throws IllegalArgumentException for any
        // other scheme.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "marathi.keyboard.marathi.stickers.app.fileprovider", uri.toFile()))
        intent.putExtra(Intent.EXTRA_TEXT, text)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.setType("video/*")
        context.startActivity(Intent.createChooser(intent, title))
    }
}
