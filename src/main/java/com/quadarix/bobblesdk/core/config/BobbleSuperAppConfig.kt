/*
 * Super app settings: the icon and image Int values default to 0, and the top bar icon defaults
 * on.
 */
package com.quadarix.bobblesdk.core.config

class BobbleSuperAppConfig {

    var smallNotificationIconResource: Int = 0

    var errorImageResource: Int = 0

    var defaultTopBarIconEnabled: Boolean = true
}
