/*
 * Pairs an app name with a package-name list that may be null.
 */
package com.quadarix.bobbleapp.storyOfTheDay.model

data class SOTDNotificationPackage(
    val appName: String,
    val packageNames: List<String>?
)
