package com.quadarix.bobblesdk.moviegif

import app.language.KeyboardOnEditor
import com.quadarix.bobblesdk.content_core.sdk.ContentCoreSDK
import com.quadarix.bobblesdk.moviegif.sdk.MovieGifSDK
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.MainLooper.waitFor

/** A movie GIF as content suggestions hand it over: its GIF is downloaded from the server and shared through the file provider. */
@RunWith(RobolectricTestRunner::class)
class MovieGifSDKTest {

    // a 1x1 GIF
    private val gif = byteArrayOf(71, 73, 70, 56, 57, 97, 1, 0, 1, 0, -128, 0, 0, 0, 0, 0, -1, -1, -1, 33, -7, 4, 1, 0, 0, 0, 0,
        44, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 68, 1, 0, 59)
    private lateinit var server: HttpServer

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/gifs/dialogue.gif") { exchange ->
            exchange.responseHeaders.add("Content-Type", "image/gif")
            exchange.sendResponseHeaders(200, gif.size.toLong())
            exchange.responseBody.use { it.write(gif) }
        }
        server.start()
    }

    @After
    fun stopServer() {
        server.stop(0)
        KeyboardOnEditor.forgetTheEventLogger()
    }

    @Test
    fun aMovieGifIsDownloadedAndSharedAsAGif() {
        val url = "http://127.0.0.1:${server.address.port}/gifs/dialogue.gif"
        val content = runBlocking {
            MovieGifSDK.getMovieGifFromJson("""{"gifId":"g1","url":"$url","provider":"movies"}""")
        }.getOrThrow()
        assertEquals(url, content.previewUrl)

        val renderer = ContentCoreSDK.newContentRenderingInstance()
        val export = MainScope().async { renderer.export(content, null) }
        waitFor { export.isCompleted }
        val output = export.getCompleted().getOrThrow()

        assertEquals("image/gif", output.mimeType)
        assertArrayEquals(gif, File(output.localPath!!).readBytes())
        assertEquals(MovieGifSDK.fileProviderAuthority, output.shareUri!!.authority)
    }

    @Test
    fun aMovieGifMissingOnTheServerEndsTheShareWithAFailure() {
        // only dialogue.gif is served; this one gets a 404
        val url = "http://127.0.0.1:${server.address.port}/gifs/missing.gif"
        val content = runBlocking {
            MovieGifSDK.getMovieGifFromJson("""{"gifId":"g2","url":"$url","provider":"movies"}""")
        }.getOrThrow()

        val renderer = ContentCoreSDK.newContentRenderingInstance()
        val export = MainScope().async { renderer.export(content, null) }
        waitFor { export.isCompleted }
        assertTrue(export.getCompleted().isFailure)
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    fun aMovieGifPreviewUsesTheRenditionForTheScreenDensity() {
        val content = runBlocking {
            MovieGifSDK.getMovieGifFromJson("""{"gifId":"g2","url":"https://cdn.example/g2.gif","provider":"movies",
                "fixedWidthMedium":{"gif":{"url":"https://cdn.example/g2-medium.gif"}},
                "fixedWidthFull":{"gif":{"url":"https://cdn.example/g2-full.gif"}}}""")
        }.getOrThrow()
        assertEquals("https://cdn.example/g2-full.gif", content.previewUrl)
    }
}
