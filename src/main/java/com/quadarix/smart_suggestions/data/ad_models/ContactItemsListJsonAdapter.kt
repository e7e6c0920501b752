/*
 * Converts ContactItemsList to and from JSON with Moshi. fromJson clears mask bit 0 when the
 * listOfContacts key is read and then uses the primary constructor. When the key is absent, it
 * uses a cached reflective constructor that applies the default. Because the set adapter is
 * nullable, a JSON null under the key becomes a null set instead of an exception.
 */
package com.quadarix.smart_suggestions.data.ad_models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.quadarix.smart_suggestions.data.smart_suggestion.ContactItem
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class ContactItemsListJsonAdapter(moshi: Moshi) : JsonAdapter<ContactItemsList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("listOfContacts")

    private val setOfContactItemAdapter: JsonAdapter<Set<ContactItem>?> = moshi.adapter(
            Types.newParameterizedType(
                MutableSet::class.java,
                ContactItem::class.java
            ), emptySet(), "listOfContacts"
    )

    @Volatile
    private var constructorRef: Constructor<ContactItemsList>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ContactItemsList")
            .append(')')
    }

    override fun fromJson(reader: JsonReader): ContactItemsList {
        var listOfContactsValue: Set<ContactItem>? = null
        // A cleared bit marks a property that was present in the JSON
        var mask0 = -1

        reader.beginObject()

        while (reader.hasNext()) {
            // Unknown keys are skipped, and a repeated listOfContacts key overwrites the earlier
            // value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    listOfContactsValue = setOfContactItemAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
            }
        }
        reader.endObject()
        // -2 is -1 with bit 0 cleared, so the key was read, even if its value was null.
        if (mask0 == -2) {
            return ContactItemsList(
                    listOfContacts = listOfContactsValue,
            )
        } else {
            // Missing properties are filled in by the default-arguments constructor
            val localConstructor: Constructor<ContactItemsList> = this.constructorRef ?: ContactItemsList::class.java.getDeclaredConstructor( Set::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER ).also { this.constructorRef = it }
            // Here mask0 is still -1, so bit 0 is set and the constructor applies the default
            // null. The result equals reading an explicit null.
            return localConstructor.newInstance(listOfContactsValue, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, list: ContactItemsList?) {
        if (list == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The key is always written, and a null set goes to the set adapter unchanged.
        writer.name("listOfContacts")
        setOfContactItemAdapter.toJson(writer, list.listOfContacts)
        writer.endObject()
    }
}
