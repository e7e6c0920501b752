package ads.items

import calsaren.models.SmartSuggestion

/** The tile that asks for access to the installed apps list. */
class InlineAdItem : SmartSuggestion()
