/*
 * Holds one theme suggestion: the id and name are required, while the preview image URLs for each
 * density and the type default to empty strings.
 */
package com.quadarix.bobbleapp.api

data class ThemeSuggestionModel(
    val themeId: Int,
    val themeName: String,
    val themePreviewImageHDPIURL: String = "",
    val themePreviewImageORIGINALURL: String = "",
    val themePreviewImageXHDPIURL: String = "",
    val themePreviewImageXXHDPIURL: String = "",
    val themeType: String = ""
)
