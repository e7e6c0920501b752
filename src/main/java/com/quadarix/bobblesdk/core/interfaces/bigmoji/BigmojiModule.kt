/*
 * Exposes the bigmoji compatibility manager as a read-only property.
 */
package com.quadarix.bobblesdk.core.interfaces.bigmoji

interface BigmojiModule {
    val bigmojiCompatibilityManager: BigmojiCompatibilityManager
}
