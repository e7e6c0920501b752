/*
 * Holds the fixed package list findInstalledPackage scans; its order decides which installed
 * package is chosen.
 */
package contacts.fetch

import com.quadarix.bobblesdk.core.BobbleCoreSDK

object WhatsAppPackages {
    val whatsAppPackages: List<String> = listOf(
        "com.whatsapp",
        "com.gbwhatsapp",
        "com.whatsapp.w4b",
        "com.fmwhatsapp",
        "com.yowhatsapp",
        "com.gbwhatsapp3",
    )
    private val crossAppBaseUrl = BobbleCoreSDK.crossAppInterface.baseUrl() + "/"
}
