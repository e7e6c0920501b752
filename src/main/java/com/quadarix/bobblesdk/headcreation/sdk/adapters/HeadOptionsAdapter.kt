/*
 * Relations adapter whose rows come from RelationTable, built from either the relationship table
 * or the age table depending on headOptionType. The tables are built with the given gender and the
 * dark-mode flag that the superclass receives.
 */
package com.quadarix.bobblesdk.headcreation.sdk.adapters

import android.content.Context
import com.quadarix.bobblesdk.core.utils.ContextUtils
import com.quadarix.bobblesdk.headcreation.adapter.RelationsAdapter
import com.quadarix.bobblesdk.headcreation.pojo.RelationTable

class HeadOptionsAdapter(context: Context, isItemsPacked: Boolean, headOptionType: Int, isMale: Boolean) :
    RelationsAdapter(context, ContextUtils.isDarkMode(context), isItemsPacked) {
    companion object {
        const val HEAD_OPTION_TYPE_RELATION = 0
        const val HEAD_OPTION_TYPE_AGE = 1
    }
    init {
        // For any other headOptionType value, relationsData keeps whatever RelationsAdapter set.
        when (headOptionType) {
            HEAD_OPTION_TYPE_RELATION -> {
                relationsData = RelationTable.createRelationshipTable(context, isMale, isDark)
            }

            HEAD_OPTION_TYPE_AGE -> {
                relationsData = RelationTable.createAgeTable(context, isMale, isDark)
            }
        }
    }

    /**
     * Starts as null and does nothing until a caller assigns it.
     */
    override var listener: ((String, String?) -> Any?)? = null
}
