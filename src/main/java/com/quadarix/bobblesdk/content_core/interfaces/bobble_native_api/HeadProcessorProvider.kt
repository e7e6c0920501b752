/*
 * Exposes a HeadProcessor that may be null, so callers must handle its absence.
 */
package com.quadarix.bobblesdk.content_core.interfaces.bobble_native_api

interface HeadProcessorProvider {
    val headProcessor: HeadProcessor?
}
