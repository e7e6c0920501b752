/*
 * Where a head came from; UNKNOWN is BobbleHead's default.
 */
package com.quadarix.bobblesdk.core.model

enum class HeadSource {
    UNKNOWN,
    USER_CREATED,
    CONNECTION_HEAD,
    SYNCED,
    MASCOT
}
