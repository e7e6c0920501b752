/*
 * Renders a bobble head with a native head engine and returns it as a Bitmap or as a graphics
 * texture, along with the engine's updated feature points keyed by index. getHeadBobbleMat does
 * the engine work and yields a BobbleMat. getHeadBitmap and getHeadTexture run it on an offscreen
 * PbufferSurface inside a graphics context, convert the mat, and then dispose the mat and the
 * surface. getHeadBitmap owns its context, while getHeadTexture borrows one from the caller and
 * leaves it open.
 */
package com.quadarix.bobbleapp.nativeapi.sdk

import android.graphics.Bitmap
import android.graphics.Point
import com.quadarix.bobbleapp.nativeapi.graphics.BobbleGraphicsTexture
import com.quadarix.bobbleapp.nativeapi.mat.BobbleMat
import com.quadarix.bobbleapp.nativeapi.rt.BobbleServerHeadEngineRT
import com.quadarix.bobblesdk.content_core.interfaces.bobble_native_api.HeadProcessor
import com.quadarix.bobblesdk.content_core.opengl.GraphicsContext
import com.quadarix.bobblesdk.content_core.opengl.GraphicsContexts
import com.quadarix.bobblesdk.content_core.opengl.GraphicsContexts.runInGraphicsContext
import com.quadarix.bobblesdk.content_core.opengl.PbufferSurface
import com.quadarix.bobblesdk.core.model.BobbleHead
import com.quadarix.bobblesdk.core.model.HeadAttributes
import com.quadarix.bobblesdk.core.utils.FileUtil

class NativeHeadProcessorImplementation  : HeadProcessor {

    /**
     * Returns null when the head has no feature point array, its image file is missing, or the
     * engine yields no image. The engine is disposed on every return path, including the early
     * ones.
     */
    private fun getHeadBobbleMat(
        head: BobbleHead,
        headAttributes: HeadAttributes,
        processedHead: Boolean
    ): Pair<BobbleMat, Map<Long, Point>>? {
        val headEngine = BobbleServerHeadEngineRT()
        headEngine.init(head.width, head.height)
        head.getFeaturePointArray()?.let { featurePointArray ->
            val headPath = head.headPath
            if (!FileUtil.exists(headPath)) {
                headEngine.dispose()
                return null
            }
            headEngine.setHeadImageLayer(headPath, featurePointArray, head.gender)
            headAttributes.accessoryAndWigsArrayString?.let { accessoryString  -> headEngine.setAccessory(accessoryString ) }
            // Accessories are applied whatever the size, but the expression is set only when both
            // width and height are non-zero.
            if (head.height != 0 && head.width != 0) {
                headAttributes.expressionString?.let { expressionString -> headEngine.setExpression(expressionString) }
            }
            // The Elvis covers both branches: a null processed or raw image disposes the engine
            // and returns null.
            val outputMat = if (processedHead) {
                headEngine.processedImage
            } else {
                headEngine.image
            } ?: run {
                headEngine.dispose()
                return null
            }
            // Send Updated Head
            val updatedFeaturePoints = headEngine.updatedFeaturePoints
            val faceRect = headEngine.updatedFaceRect
            // Only points 11 and 22 are shifted into face-rectangle coordinates, and the rest keep
            // engine coordinates. For example, a point at (120, 90) with faceRect left 40 and top
            // 30 becomes (80, 60).
            updatedFeaturePoints[11].apply {
                x -= faceRect.left
                y -= faceRect.top
            }
            updatedFeaturePoints[22].apply {
                x -= faceRect.left
                y -= faceRect.top
            }
            val updatedFeaturePointMap = HashMap<Long, Point>()
            // Keys are list positions, so point i is stored under i.toLong().
            updatedFeaturePoints.forEachIndexed { iter, point ->
                updatedFeaturePointMap[iter.toLong()] = point
            }
            headEngine.dispose()
            return outputMat to updatedFeaturePointMap
        }
        headEngine.dispose()
        return null
    }

    override fun getHeadBitmap(
        head: BobbleHead,
        headAttributes: HeadAttributes,
    ): Pair<Bitmap, Map<Long, Point>>? {
        // Each call creates its own graphics context, with an offscreen surface sized to the head,
        // and releases both when done.
        val graphicsContext: GraphicsContext = GraphicsContexts.createGraphicsContext()
        val bobbleSurface = PbufferSurface(graphicsContext = graphicsContext,
            width = head.width,
            height = head.height)
        val bobbleResult = graphicsContext.runInGraphicsContext(
            bobbleSurface
        ) {
            // runCatching turns any exception from the engine into a null result, so getHeadBitmap
            // returns null instead of throwing.
            runCatching {
                getHeadBobbleMat(head, headAttributes, false)
            }.getOrNull()?.run {
                // The mat is disposed right after toBitmap, so only the Bitmap and the point map
                // leave the graphics context.
                first.toBitmap().also { first.dispose() } to second
            }
        }
        bobbleSurface.dispose()
        graphicsContext.release()
        return bobbleResult
    }

    /**
     * The caller owns graphicsContext and must release it; only the surface created here is
     * disposed. Engine exceptions are not caught here.
     */
    fun getHeadTexture(head: BobbleHead, headAttributes: HeadAttributes, graphicsContext: GraphicsContext): Pair<Any, Map<Long, Point>>? {
        val bobbleSurface = PbufferSurface(graphicsContext = graphicsContext,
            width = head.width,
            height = head.height)
        val bobbleResult = graphicsContext.runInGraphicsContext(
            bobbleSurface
        ) {
            // Uses the processed image, whereas getHeadBitmap uses the raw one.
            val headBobbleMatPair = getHeadBobbleMat(head, headAttributes, true) ?: return@runInGraphicsContext null
            val headTexture = BobbleGraphicsTexture(headBobbleMatPair.first)
            headBobbleMatPair.first.dispose()
            return@runInGraphicsContext headTexture to headBobbleMatPair.second
        }
        bobbleSurface.dispose()
        return bobbleResult
    }
}
