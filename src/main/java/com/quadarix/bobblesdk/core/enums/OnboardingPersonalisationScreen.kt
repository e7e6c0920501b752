/*
 * Lists the two onboarding screen choices, KB_FEATURE_TUTORIALS and LEGACY_KB_SETTINGS.
 */
package com.quadarix.bobblesdk.core.enums

enum class OnboardingPersonalisationScreen {
    KB_FEATURE_TUTORIALS,
    LEGACY_KB_SETTINGS
}
