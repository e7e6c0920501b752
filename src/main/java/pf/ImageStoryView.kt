/*
 * Shows one image story with a call-to-action row and hands share clicks to an AdsResultListener.
 * setStory must run first. It stores the story, the listener and the optional bitmap, inflates the
 * layout, binds the lateinit views and calls init. init loads the image with Glide and wires the
 * click. On a click, a present bitmap is written as a PNG into private app storage, and its path
 * goes to the listener with the story.
 */
package pf

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.quadarix.bobbleapp.R
import app.model.DeepLinkType
import app.model.StoryEntity
import app.ads.callback.AdsResultListener
import app.util.AppUtils2
import app.prefs.AppPrefs
import java.io.File
import java.io.FileOutputStream

class ImageStoryView(context: Context) : ConstraintLayout(context) {
    private val viewsById: MutableMap<Int, View> = mutableMapOf()
    private var storyData: StoryEntity? = null
    private lateinit var shareView: LinearLayout
    private lateinit var ctaTextView: TextView
    private var ctaListener: AdsResultListener? = null
    private var bitmap: Bitmap? = null

    private var rootView: ConstraintLayout? = null
    private lateinit var imageView: AppCompatImageView

    /**
     * Hands the listener a file path only when a bitmap exists and was written. Otherwise the path
     * is null and the listener gets just the story.
     */
    private fun onShareClicked(view: View) {
        if (bitmap == null) {
            ctaListener?.onResult(storyData, null)
        } else {
            // The file name is fixed, so every share overwrites the same PNG. mkdirs creates the
            // popText directory when it is missing.
            val file = File(AppPrefs.getInstance().getPrivateFilePath(File.separator + "popText"))
            file.mkdirs()
            val myFilePath = file.absolutePath + File.separator + "SOTD_share_file.png"
            val myFile = File(myFilePath)
            try {
                // use closes the stream even when compress or flush throws. Any exception,
                // including one from opening the file, is reported as a null path, and the return
                // skips the success callback.
                FileOutputStream(myFile).use { out ->
                    bitmap?.apply {
                        compress(Bitmap.CompressFormat.PNG, 100, out)
                    }
                    out.flush()
                }
            } catch (e: Exception) {
                ctaListener?.onResult(storyData, null)
                return
            }
            ctaListener?.onResult(storyData, myFile.absolutePath)
        }
    }

    private fun init() {
        // Image loading is skipped when AppUtils2 reports the context not alive, but the bitmap
        // copy and the click wiring below still run.
        if (AppUtils2.isContextAlive(context)) {
            val builder = Glide.with(context)
                .load(bitmap ?: storyData?.storyLocalPath ?: "")
            builder.into(imageView)
        }
        // Copies the bitmap onto the story entity, so the listener receives it together with
        // storyData.
        storyData?.bitmap = bitmap
        shareView.setOnClickListener(this@ImageStoryView::onShareClicked)
    }

    fun setStory(storyData: StoryEntity, ctaListener: AdsResultListener, bitmap: Bitmap?) {
        this.storyData = storyData
        this.ctaListener = ctaListener
        this.bitmap = bitmap
        // With attachToRoot set to true, inflate returns the root passed in, which is this view,
        // so the cast holds.
        rootView = LayoutInflater.from(context).inflate(
            R.layout.view_image_story,
            this, true
        ) as ConstraintLayout
        imageView = findViewById(R.id.iv_image_story)
        shareView = findViewById(R.id.ll_share)
        ctaTextView = findViewById(R.id.tv_cta)
        ctaTextView.text = storyData.shareCTAText
        // The share icon is shown for share-story actions and also when the action type is null.
        if (storyData.ctaActionType == DeepLinkType.SHARE_STORY.serverName || storyData.ctaActionType == null) {
            ctaTextView.setCompoundDrawablesWithIntrinsicBounds(
                ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.ic_share_24_px, null
                ), null, null, null
            )
        }
        init()
    }

}
