/*
 * Lists the three sync states a head character records.
 */
package com.quadarix.bobblesdk.headcreation.model.db

enum class SyncStatus {
    SYNCED,
    PARTIALLY_SYNCED,
    NOT_SYNCED
}
