package com.quadarix.bobblesdk.headcreation.utils

import android.content.Context
import com.quadarix.bobblesdk.headcreation.pojo.RelationTable

/**
 * Resolves relationship IDs to names, checking the primary table first and then the fallback table.
 */
internal class HeadLabelResolver(private val context: Context) {

    private val primaryStore: RelationTable =
        RelationTable.createRelationshipTable(context, true, false)
    private val fallbackStore: RelationTable =
        RelationTable.createRelationshipTable(context, false, false)

    /**
     * The primary table wins when both know the id. An empty string is returned when neither does.
     */
    fun resolve(relationId: String): String {
        return primaryStore.findNameById(relationId)
            ?: fallbackStore.findNameById(relationId)
            ?: ""
    }
}
