/*
 * Immutable holder of an app name and pName, both defaulting to empty strings.
 */
package ads.mint

data class AppInfo(
    val appName: String = "",
    val pName: String = "",
)
