/*
 * Picks the analytics tracker for the active client type. The when has no else, so every
 * ClientType constant must have a branch here.
 */
package contacts.fetch

import com.quadarix.smart_suggestions.DirectAdsSDK
import client.ClientType

object AdProviderFactory {

    @JvmStatic
    fun createTracker(screenName: String): AdEventTracker2 {
        return when (DirectAdsSDK.clientType) {
            ClientType.BOBBLE,
            ClientType.BHARAT -> AdEventTracker(
                screenName = screenName
            )
            ClientType.MINT -> SuggestionEventLogger(
                screenName = screenName
            )
        }
    }

}
