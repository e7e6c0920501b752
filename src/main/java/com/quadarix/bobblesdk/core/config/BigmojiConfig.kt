/*
 * Holds one switch for bigmoji asset management, off by default.
 */
package com.quadarix.bobblesdk.core.config

class BigmojiConfig {
    var enableBigmojiAssetManagement: Boolean = false
}
