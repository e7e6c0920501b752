package com.quadarix.smart_suggestions.data.smart_suggestion

import com.quadarix.smart_suggestions.data.enums.ContactType

/** A contact read from the phone's contacts, with the app it opens in. */
data class ContactItem(
    val name: String,
    val number: String?,
    val imageUrl: String?,
    val contactId: Long,
    val type: ContactType,
)
