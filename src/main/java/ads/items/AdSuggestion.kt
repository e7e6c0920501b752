package ads.items

import calsaren.models.SmartSuggestion
import com.quadarix.smart_suggestions.data.ad_models.DummyAdData

/** A popular app from the downloaded list, opened or fetched from the store. */
data class AdSuggestion(val data: DummyAdData) : SmartSuggestion() {
    override fun packageName(): String? = data.appId
}
