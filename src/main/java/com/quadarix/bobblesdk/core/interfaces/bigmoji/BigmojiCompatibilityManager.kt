/*
 * Declares suspending calls that migrate older bigmoji responses and resources, with a separate
 * step to complete the migration.
 */
package com.quadarix.bobblesdk.core.interfaces.bigmoji

interface BigmojiCompatibilityManager {
    suspend fun migrateV4Response(images: String, sounds: String)
    suspend fun migrateResource(resourceName: String, resourcePath: String)
    suspend fun completeMigration()
}
