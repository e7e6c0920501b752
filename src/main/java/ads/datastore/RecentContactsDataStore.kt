/*
 * Keeps a saved, most-recent-first set of clicked contacts in a data store, encoded as JSON with
 * Moshi. addToRecent reads the saved list once, puts the new contact at the front and saves the
 * result. removeFromDataStore reads the list, drops one contact and saves it again.
 */
package ads.datastore

import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.prefs.BobbleDataStore
import com.quadarix.smart_suggestions.data.ad_models.ContactItemsList
import com.quadarix.smart_suggestions.data.smart_suggestion.ContactItem

object RecentContactsDataStore : BobbleDataStore("contact_last_clicked_module") {

    /**
     * The default list and the Moshi instance are taken when the object initialises, but the
     * ComplexData backed by the application context's data store is built only when complexData is
     * first read.
     */
    private val complexDataLazy: Lazy<ComplexData<ContactItemsList>> = run {
        val defaultValue = ContactItemsList()
        val moshi = BobbleCoreSDK.moshi
        lazy {
            ComplexData(
                BobbleCoreSDK.applicationContext.dataStore,
                "last_clicked_contact_item",
                { defaultValue },
                ContactItemsList::class.java,
                moshi
            )
        }
    }

    val complexData: ComplexData<ContactItemsList>
        get() = complexDataLazy.value

    // Keeps the first entries (in insertion order) until more than 10 have been collected
    private fun trimContacts(contactList: Set<ContactItem>): Set<ContactItem> {
        val trimmed = LinkedHashSet<ContactItem>()
        for (item in contactList) {
            if (trimmed.size > 10) {
                return trimmed
            }
            trimmed.add(item)
        }
        return trimmed
    }

    suspend fun addToRecent(contactItem: ContactItem) {
        val savedList = complexData.getOnce()
        // A linked set keeps insertion order, so the new contact stays first and a saved entry
        // equal to it is not added a second time.
        val newList = mutableSetOf<ContactItem>()
        newList.add(contactItem)
        savedList?.listOfContacts?.let { list ->
            newList.addAll(list)
        }
        // Only a set larger than 25 is cut down; for example, 26 entries become the first 11.
        val updatedList = if (newList.size > 25) {
            trimContacts(newList)
        } else {
            newList
        }
        val json = BobbleCoreSDK.moshi.adapter(ContactItemsList::class.java)
            .toJson(ContactItemsList(updatedList))
        complexData.put(json)
    }

    suspend fun removeFromDataStore(contact: ContactItem) {
        val savedList = complexData.getOnce()
        // When nothing is saved, nothing is written.
        savedList?.listOfContacts?.let { list ->
            val updatedList = list.toMutableSet()
            updatedList.remove(contact)
            val json = BobbleCoreSDK.moshi.adapter(ContactItemsList::class.java)
                .toJson(ContactItemsList(updatedList))
            complexData.put(json)
        }
    }
}
