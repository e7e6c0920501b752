package com.quadarix.bobblesdk.bigmoji

import android.graphics.BitmapFactory
import app.language.KeyboardOnEditor
import com.quadarix.bobblesdk.bigmoji.sdk.BigmojiSDK
import com.quadarix.bobblesdk.content_core.sdk.ContentCoreSDK
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.MainLooper.waitFor

/** A Bigmoji as content suggestions hand it over: without an image URL the emoji is drawn here and shared as a PNG. */
@RunWith(RobolectricTestRunner::class)
class BigmojiSDKTest {

    @After
    fun forgetTheEventLogger() = KeyboardOnEditor.forgetTheEventLogger()

    @Test
    fun aBigmojiWithoutAnImageIsDrawnAndSharedThroughItsFileProvider() {
        val content = runBlocking {
            BigmojiSDK.getBigmoji("""{"emoji":"😀","imageId":12,"watermarkDetails":{"placements":[]}}""")
        }.getOrThrow()
        assertEquals(12, content.id)

        // as the suggestion list shares a tapped item: the SDK's renderer, on the main thread
        val renderer = ContentCoreSDK.newContentRenderingInstance()
        val export = MainScope().async { renderer.export(content, null) }
        waitFor { export.isCompleted }
        val output = export.getCompleted().getOrThrow()

        val bitmap = BitmapFactory.decodeFile(output.localPath)
        assertEquals(512, bitmap.width)
        assertEquals(512, bitmap.height)
        assertEquals(BigmojiSDK.fileProviderAuthority, output.shareUri!!.authority)
        assertTrue(output.localPath!!.endsWith(".png"))
    }

    @Test
    fun aBigmojiWhoseImageIsMissingOnTheServerEndsTheShareWithAFailure() {
        // the server has no such image: it answers 404
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.start()
        try {
            val url = "http://127.0.0.1:${server.address.port}/bigmoji/13.png"
            val content = runBlocking {
                BigmojiSDK.getBigmoji("""{"emoji":"😀","imageId":13,"url":"$url","watermarkDetails":{"placements":[]}}""")
            }.getOrThrow()

            val renderer = ContentCoreSDK.newContentRenderingInstance()
            val export = MainScope().async { renderer.export(content, null) }
            waitFor { export.isCompleted }
            assertTrue(export.getCompleted().isFailure)
        } finally {
            server.stop(0)
        }
    }
}
