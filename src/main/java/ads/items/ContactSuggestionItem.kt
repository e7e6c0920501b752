package ads.items

import calsaren.models.SmartSuggestion
import com.quadarix.smart_suggestions.data.smart_suggestion.ContactItem

/** A contact to call or to open in WhatsApp. */
data class ContactSuggestionItem(val contactItem: ContactItem) : SmartSuggestion()
