package com.quadarix.smart_suggestions.data.enums

enum class WebSearchTypes {
    RECENT_WEB_SEARCH, TRENDING_WEB_SEARCH
}
