/*
 * Lists four media kinds, with no extra data on any constant.
 */
package app.model

enum class MediaType {
  VIDEO,
  ANIMATED,
  STATIC,
  AD
}
