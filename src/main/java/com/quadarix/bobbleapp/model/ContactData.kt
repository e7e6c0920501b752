package com.quadarix.bobbleapp.model

/**
 * A phone contact offered in the keyboard's quick search: its id, display name, photo URI and
 * phone numbers.
 */
class ContactData(
    var contactId: Long,
    var name: String,
    var image: String?,
    var mobileNumbers: MutableList<String>
)
