/*
 * Bitmap helpers that draw a blurred drop shadow, get a mutable copy, load a scaled bitmap through
 * Glide synchronously, write PNG files, read image bounds without decoding pixels and derive
 * orientation from aspect ratio. The object keeps no state, so each function stands alone.
 */
package com.quadarix.bobblesdk.core.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ExecutionException

object BitmapUtils {

    @JvmStatic
    fun applyShadow(
            bitmap: Bitmap, color: String?, radius: Float, dx: Int, dy: Int, blur: BlurMaskFilter.Blur?
    ): Bitmap {
        // A zero radius skips all drawing and returns the same bitmap instance.
        if (radius == 0f) {
            return bitmap
        }
        val radiusInt = radius.toInt()
        val dest = Bitmap.createBitmap(
                bitmap.width + radiusInt, bitmap.height + radiusInt, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(dest)
        val shadowFilter = BlurMaskFilter(radius, blur)
        val shadowPaint = Paint()
        shadowPaint.maskFilter = shadowFilter
        val pointsMark = bitmap.extractAlpha(shadowPaint, null)
        shadowPaint.color = Color.parseColor(color)
        // The mask is drawn at (dx, dy) and the image at (radius, radius), and the crop starts at
        // (radius, radius) with the original size. The output therefore keeps the input size, and
        // the shadow shifts by dx - radius and dy - radius. For example, a 100x100 bitmap with
        // radius 10 and dx = dy = 15 uses a 110x110 canvas, and its shadow shows 5 px right and
        // down.
        canvas.drawBitmap(pointsMark, dx.toFloat(), dy.toFloat(), shadowPaint)
        canvas.drawBitmap(bitmap, radiusInt.toFloat(), radiusInt.toFloat(), Paint())
        val finalBitmap = Bitmap.createBitmap(dest, radiusInt, radiusInt, bitmap.width ,bitmap.height)
        pointsMark.recycle()
        dest.recycle()
        return finalBitmap
    }

    @JvmName("toMutableBitmapOf")
    fun toMutableBitmap(bitmap: Bitmap): Bitmap = bitmap.toMutableBitmap()

    fun Bitmap.toMutableBitmap(): Bitmap {
        return if (this.isMutable) {
            this
        } else {
            val mutableCopy = this.copy(this.config!!, true)
            // The source is recycled once copied, so callers must use only the returned bitmap.
            this.recycle()
            mutableCopy
        }
    }


    @JvmStatic
    @Throws(InterruptedException::class, ExecutionException::class)
    fun getBitMapFromUrlGlide(context: Context?, urlString: String?, width: Int = 500, height: Int = 500): Bitmap? {
        return if (GeneralUtils.isValidContextForGlide(context)) {
            // submit().get() blocks the calling thread until Glide finishes. The 500x500 default
            // bounds the decoded size.
            Glide.with(context!!)
                    .asBitmap()
                    .load(urlString)
                    .centerCrop()
                    .apply(RequestOptions().override(width, height))
                    .submit()
                    .get() as Bitmap
        } else null
    }

    @JvmStatic
    fun saveImage(bitmap: Bitmap?, path: String) {
        val file = File(path)
        try {
            if (bitmap != null) {
                val dir: File = file.parentFile
                    ?: return
                FileUtil.mkdirs(dir.absolutePath)
                file.createNewFile()
                FileOutputStream(file).use { out ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 0, out)
                    out.flush()
                }
            }
        } catch (e: IOException) {
            BLog.printStackTrace(e)
        }
    }

    fun getWidthAndHeightFromFile(file: String?): Pair<Int, Int> {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file, options)
        // A file that cannot be decoded leaves the bounds non-positive, so these checks throw
        // IllegalArgumentException.
        require(options.outHeight > 0)
        require(options.outWidth > 0)
        return Pair(options.outWidth, options.outHeight)
    }

    fun Bitmap.getNewHeightBasedOnAspectRatio(maxDimension: Dimension) = aspectRatio?.getNewDimensionBasedOnAspectRatio(maxDimension)

    val Bitmap.orientationType get() = aspectRatio?.orientationType ?: ContentOrientationType.UNKNOWN

    /**
     * Width divided by height, so 200x100 gives 2.0. A zero height yields null, which
     * orientationType maps to UNKNOWN.
     */
    val Bitmap.aspectRatio  get() = if (height != 0) width.toFloat() / height.toFloat() else null
}
