package ads.items

import calsaren.models.SmartSuggestion
import com.quadarix.smart_suggestions.data.ad_models.SmartSuggestionConfig

/** The tile that asks for the contacts permission. */
data class ContactSuggestionItem2(
    val placeHolderSettings: SmartSuggestionConfig.ContactsPlaceHolderSettings?,
) : SmartSuggestion()
