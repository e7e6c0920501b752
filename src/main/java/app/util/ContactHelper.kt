/*
 * Loads a contact's photo off the main thread and opens contact or WhatsApp screens. photoStream
 * wraps loadContactPhoto in a Single on the io scheduler. loadContactPhoto reads the photo blob
 * from the contact's photo directory and decodes it. openContact and openWhatsApp start
 * ACTION_VIEW intents and catch their own failures.
 */
package app.util

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.ContactsContract
import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobbleapp.R
import com.quadarix.bobblesdk.core.executor.BobbleSchedulers
import io.reactivex.Single
import java.io.ByteArrayInputStream

object ContactHelper {

    fun photoStream(contactId: Long, context: Context): Single<LoadResult<Bitmap>> {
        // fromCallable defers the query until subscription, so no work is done by calling
        // photoStream alone.
        return Single.fromCallable {
            loadContactPhoto(contactId, context)
        }.subscribeOn(BobbleSchedulers.io())
    }

    @Suppress("TooGenericExceptionCaught")
    private fun loadContactPhoto(contactId: Long, context: Context): LoadResult<Bitmap> {
        try {
            val uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId)
            val photoUri = Uri.withAppendedPath(uri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY)

            // A null cursor from the resolver ends the load as Empty.
            val cursor = context.contentResolver.query(photoUri, arrayOf(ContactsContract.Contacts.Photo.PHOTO), null, null, null)
                ?: return LoadResult.Empty
            cursor.use {
                // If there is no row or the blob is null, control falls through to the Empty
                // return below.
                if (it.moveToFirst()) {
                    val photoData = it.getBlob(0)
                    if (photoData != null) {
                        return LoadResult.Success(BitmapFactory.decodeStream(ByteArrayInputStream(photoData)))
                    }
                }
            }
        } catch (e: Exception) {
            // The exception is not rethrown, so any error in the query or decode also yields
            // Empty.
            e.fillInStackTrace()
        }
        return LoadResult.Empty
    }

    @JvmStatic
    fun openContact(contactID: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            // NEW_TASK is needed because the intent is started from the application context, not
            // from an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactID)
            intent.data = uri
            BobbleApp.getInstance().appContext.startActivity(intent)
        } catch (e: Exception) {
            e.fillInStackTrace()
        }
    }

    @JvmStatic
    fun openWhatsApp(context: Context, number: String) {
        val url = "https://api.whatsapp.com/send?phone=$number"
        try {
            val pm: PackageManager = context.packageManager
            // getPackageInfo throws when WhatsApp is not installed. The catch then shows the toast
            // instead of opening the link. A failing startActivity shows the same toast.
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)
            context.startActivity(i)
        } catch (e: Exception) {
            ToastHelper.getInstance().showResourceToast(R.string.whatsapp_not_install)
            e.printStackTrace()
        }
    }
}
