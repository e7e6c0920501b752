package com.quadarix.smart_suggestions.data.enums

enum class ContactType {
    DEFAULT, PHONE, WHATSAPP
}
