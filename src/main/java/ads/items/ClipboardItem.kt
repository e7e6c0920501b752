package ads.items

import calsaren.models.SmartSuggestion

/** The copied text, offered to be typed again. */
data class ClipboardItem(val text: String) : SmartSuggestion()
