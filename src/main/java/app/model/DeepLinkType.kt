/*
 * Enumerates eight deep-link kinds, each paired with a fixed serverName string set at
 * construction.
 */
package app.model

enum class DeepLinkType(val serverName: String) {
  SHARE_STORY("shareStory"),
  STICKER_PACK("stickerPack"),
  GIF_PACK("gifPack"),
  KEYBOARD_THEME("keyboardTheme"),
  CREATE_HEAD("createHead"),
  KEYBOARD_SETTINGS("keyboardSettings"),
  KEYBOARD_LANGUAGES("keyboardLanguages"),
  WEBPAGE("webpage")
}
