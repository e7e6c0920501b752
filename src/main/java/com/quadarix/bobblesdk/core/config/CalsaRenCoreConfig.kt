/*
 * Holds one flag for the privacy policy dismiss dialog, off by default.
 */
package com.quadarix.bobblesdk.core.config

class CalsaRenCoreConfig {
    var enablePrivacyPolicyDismissDialog: Boolean = false
}
