/*
 * Records whether a permission ended up accepted or denied.
 */
package com.quadarix.bobblesdk.core.enums

enum class PermissionState {
    ACCEPTED,
    DENIED
}
