/*
 * Holds parallel arrays of ids, display names and drawable resource ids, where one position
 * describes one age or relationship choice. The companion builds tables from Android resources:
 * string arrays for ids and names, and a typed array turned into drawable ids, picked by gender
 * and by dark or light theme. Both builders reject a table whose three arrays differ in length, so
 * every position below size() can be read from each array. createEmpty gives a zero-length table.
 */
package com.quadarix.bobblesdk.headcreation.pojo

import android.content.Context
import com.quadarix.bobblesdk.headcreation.R

class RelationTable(
    private val ids: Array<String?>, //ids
    private val names: Array<String?>, // Names
    private val icons: IntArray // Icon Id
) {
    fun size() : Int{
        return ids.size
    }
    /**
     * Linear search for the first matching id, where a null id can match a null entry; an id not
     * in ids gives index -1 and so null.
     */
    fun findNameById(id: String?): String? {
        val index = ids.indexOf(id)
        return if (index == -1) null else getName(index)
    }
    /**
     * Throws ArrayIndexOutOfBoundsException for any pos outside 0 until size().
     */
    fun getIcon(pos: Int): Int {
        return icons[pos]
    }
    fun getId(pos: Int): String? {
        return ids[pos]
    }
    fun getName(pos: Int): String? {
        return names[pos]
    }

    companion object RelationTableFactory {
        private fun loadIconIds(context: Context, id: Int): IntArray {
            val imageList =
                context.getResources().obtainTypedArray(id)
            val icons = IntArray(imageList.length())
            for (i in icons.indices) {
                // An entry that is not a resource yields 0 rather than failing.
                icons[i] = imageList.getResourceId(i, 0)
            }
            // The ids are copied out before the typed array is recycled, since it must not be read
            // afterwards.
            imageList.recycle()
            return icons
        }

        @Throws(Exception::class)
        fun createAgeTable(
            context: Context,
            isGenderMale: Boolean,
            isDarkTheme: Boolean
        ): RelationTable {
            val ids =
                context.getResources().getStringArray(R.array.age_id)
            val names =
                context.getResources().getStringArray(R.array.age_name)
            var icons: IntArray
            // Gender picks male or female drawables, then theme picks dark or light; the ids and
            // names stay the same for both genders.
            icons = if (isGenderMale) {
                if (isDarkTheme) {
                    loadIconIds(context, R.array.age_drawable_male_dark)
                } else {
                    loadIconIds(context, R.array.age_drawable_male_light)
                }
            } else {
                if (isDarkTheme) {
                    loadIconIds(context, R.array.age_drawable_female_dark)
                } else {
                    loadIconIds(context, R.array.age_drawable_female_light)
                }
            }
            // Mismatched lengths throw before construction, e.g. four ids with three icons.
            if (icons.size != ids.size || ids.size != names.size) {
                throw Exception("Invalid relationship details found, please check age_details.xml")
            }
            return RelationTable(ids, names, icons)
        }

        @Throws(Exception::class)
        fun createRelationshipTable(
            context: Context,
            isGenderMale: Boolean,
            isDarkTheme: Boolean
        ): RelationTable {
            // Unlike the age table, the relationship ids and names themselves depend on gender.
            val ids = context.getResources().getStringArray(
                if (isGenderMale) R.array.relationship_male_id else R.array.relationship_female_id
            )
            val names = context.getResources().getStringArray(
                if (isGenderMale) R.array.relationship_male_text else R.array.relationship_female_text
            )
            val icons = if (isDarkTheme) {
                loadIconIds(
                    context,
                    if (isGenderMale) R.array.relationship_male_drawable_dark else R.array.relationship_female_drawable_dark
                )
            } else {
                loadIconIds(
                    context,
                    if (isGenderMale) R.array.relationship_male_drawable_light else R.array.relationship_female_drawable_light
                )
            }
            if (icons.size != ids.size || ids.size != names.size) {
                throw Exception("Invalid relationship details found, please check relationship_details.xml")
            }
            return RelationTable(ids, names, icons)
        }

        fun createEmpty(): RelationTable {
            return RelationTable(
                arrayOf(), arrayOf(), IntArray(0)
            )
        }
    }
}
