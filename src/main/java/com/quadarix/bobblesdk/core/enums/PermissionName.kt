/*
 * Names five permission kinds, from contacts and location to storage writes.
 */
package com.quadarix.bobblesdk.core.enums

enum class PermissionName {
    CONTACTS,
    LOCATION,
    NOTIFICATION,
    SETTINGS_PAGE,
    WRITE_STORAGE
}
