package ads.items

import calsaren.models.SmartSuggestion

/** A skeleton tile shown while the suggestions load. */
class ContactItem2 : SmartSuggestion()
