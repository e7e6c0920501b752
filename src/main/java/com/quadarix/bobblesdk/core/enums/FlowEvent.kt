/*
 * Lists the login and logout events that login flows emit.
 */
package com.quadarix.bobblesdk.core.enums

enum class FlowEvent {
    LOGIN, LOGOUT
}
