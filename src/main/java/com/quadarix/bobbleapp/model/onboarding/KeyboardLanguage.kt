/*
 * Describes a keyboard language, holding its suggested layouts in a mutable java.util.ArrayList.
 */
package com.quadarix.bobbleapp.model.onboarding

import java.util.ArrayList

data class KeyboardLanguage(
    val code: String,
    val id: Long,
    val locale: String,
    val name: String,
    val iconImageURL: String,
    val suggestedLayouts: ArrayList<SuggestedLayout>
)
