package com.quadarix.bobblesdk.poptext

import android.graphics.BitmapFactory
import com.quadarix.bobblesdk.content_core.model.ContentRequest
import com.quadarix.bobblesdk.content_core.sdk.ContentCoreSDK
import com.quadarix.bobblesdk.poptext.sdk.PopTextSdk
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.MainLooper.waitFor

/** A pop text as content suggestions hand it over: the typed text drawn in the style's font and shared as an image. */
@RunWith(RobolectricTestRunner::class)
class PopTextSdkTest {

    @Test
    fun aPopTextStyleDrawsTheTypedTextAndSharesIt() {
        // the style's font is the one the app ships (assets/fonts/obelix.ttf), so nothing is downloaded
        val content = PopTextSdk.getSharablePopText("hello",
            """{"id":5,"keywords":[],"enableWatermark":false,"font":{"color":"#FFCC00","url":"https://fonts.example/obelix.ttf"}}""")
        assertEquals(5, content.id)

        val renderer = ContentCoreSDK.newContentRenderingInstance()
        val request = ContentRequest(otf = "namaste")
        val export = MainScope().async { renderer.export(content, request) }
        waitFor { export.isCompleted }
        val output = export.getCompleted().getOrThrow()

        assertTrue(output.localPath!!.endsWith(".png"))
        val bitmap = BitmapFactory.decodeFile(output.localPath)
        assertTrue(bitmap.width > 0 && bitmap.height > 0)
        assertEquals(PopTextSdk.fileProviderAuthority, output.shareUri!!.authority)
    }
}
