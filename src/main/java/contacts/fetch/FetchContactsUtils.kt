/*
 * Reads device contacts through the Android contacts provider and turns phone rows into
 * ContactItem lists for suggestions and search. getWhatsAppContacts fills a name-to-id map from
 * data rows of a package-specific profile MIME type. Every other fetch asks resolveContactType
 * against that map, so the map must be filled first or every item comes out as PHONE. Starred
 * contacts pile up in the public contacts list, while readContacts and the two searches return
 * fresh lists deduplicated by an id-plus-name key through pickContacts. All queries run on
 * Dispatchers.IO, and most failures are printed and swallowed, keeping whatever was already
 * collected.
 */
package contacts.fetch

import android.annotation.SuppressLint
import android.content.ContentProviderClient
import android.content.Context
import android.database.Cursor
import android.provider.ContactsContract
import com.quadarix.smart_suggestions.data.enums.ContactType
import com.quadarix.smart_suggestions.data.smart_suggestion.ContactItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchContactsUtils {
    /**
     * Only fetchStarredContacts fills this, and it appends without clearing, so calling it twice
     * lists each starred row twice.
     */
    val contacts = ArrayList<ContactItem>()
    /**
     * Maps display name to row id. It stays empty until getWhatsAppContacts swaps in a complete
     * map.
     */
    private var contactIds = HashMap<String, Long>()

    /**
     * Matches on the exact display name only. With contactIds holding "Ann" to 5, "Ann" gets the
     * non-PHONE type while "ann" or "Ann B" gets PHONE.
     */
    fun resolveContactType(name: String): ContactType {
        return if (findContactId(name) !== null) ContactType.WHATSAPP else ContactType.PHONE
    }

    /**
     * Returns the map's values in the set's iteration order and skips keys absent from the map, so
     * an empty set gives an empty list.
     */
    private fun pickContacts(contactsMap: HashMap<String, ContactItem>, sortList: Set<String>): List<ContactItem> {
        val listFinalContacts = mutableListOf<ContactItem>()
        for (key in sortList) {
            contactsMap[key]?.let { listFinalContacts.add(it) }
        }
        return listFinalContacts
    }

    private fun findContactId(contactName: String): Long? {
        return contactIds[contactName]
    }

    /**
     * Looks up the aggregate contact row by _ID, and a null cursor counts as not found. There is
     * no try block, so query exceptions reach the caller.
     */
    suspend fun contactExists(context: Context, contactId: Long): Boolean = withContext(Dispatchers.IO) {
        // Define the projection (columns you want to retrieve)
        val projection = arrayOf(
            ContactsContract.Contacts._ID
        )

        // Define the selection criteria (WHERE clause)
        val selection = "${ContactsContract.Contacts._ID} = ?"
        val selectionArgs = arrayOf(contactId.toString())

        // Perform the query
        val cursor: Cursor? = context.contentResolver.query(
            ContactsContract.Contacts.CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            null
        )

        // Check if the cursor contains the contact with the given id
        val exists = (cursor?.count ?: 0) > 0

        // Close the cursor after use
        cursor?.close()

        return@withContext exists
    }

    suspend fun fetchStarredContacts(context: Context) = withContext(Dispatchers.IO){
        try {
            // The selection is just the STARRED column, so rows whose starred value is nonzero
            // pass. Columns are then read by position, matching the projection order.
            val contactsCursor = context.contentResolver?.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                arrayOf(
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.PHOTO_URI,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                ),
                ContactsContract.CommonDataKinds.Phone.STARRED,
                null,
                null)

            contactsCursor?.use {
                while (it.moveToNext()) {
                    val name = it.getString(0)
                    val number = it.getString(1)
                    val photoUri = it.getString(2)

                    val contactId = it.getLong(3)
                    val contactType = resolveContactType(name)
                    val item = ContactItem(
                        name, number, photoUri,  contactId, contactType
                    )
                    contacts.add(item)
                }
            }
        }catch (e: Exception){
            // On failure, items added before the exception stay in contacts.
            e.printStackTrace()
        }
    }

    suspend fun getWhatsAppContacts(context: Context, packageName: String) = withContext(Dispatchers.IO) {
        // This local map shadows the field and is filled completely before the swap below. Readers
        // therefore never see a half-built map, and an exception keeps the previous map.
        val contactIds = HashMap<String, Long>()

        val selection = ContactsContract.Data.MIMETYPE + "= ?"

        // The MIME type is built from packageName, so "com.example" selects rows of type
        // "vnd.android.cursor.item/vnd.com.example.profile".
        val whatsappContactCursor = context.contentResolver.query(
            ContactsContract.Data.CONTENT_URI, arrayOf(ContactsContract.CommonDataKinds.Contactables._ID, ContactsContract.CommonDataKinds.Contactables.DISPLAY_NAME),
            selection,
            arrayOf("vnd.android.cursor.item/vnd.$packageName.profile"), null)

        try {
            if (whatsappContactCursor != null) {
                while (whatsappContactCursor.moveToNext()) {
                    val id = whatsappContactCursor.getLong(0)
                    val name = whatsappContactCursor.getString(1)

                    // A name seen twice keeps the id of the last row.
                    contactIds[name] = id
                }
            }
            this@FetchContactsUtils.contactIds = contactIds
        } catch (e: Exception){
            e.printStackTrace()
        } finally {
            whatsappContactCursor?.close()
        }
    }

    /**
     * Returns up to the most recently updated phone rows, one item per id-plus-name key, in
     * provider order.
     */
    suspend fun readContacts(context: Context, noOfContacts: Int): List<ContactItem> = withContext(Dispatchers.IO) {
        val contactList = mutableListOf<ContactItem>()
        var contactItem: ContactItem
        val contactsNotFound = HashMap<String, ContactItem>()
        var contactsFound: Set<String> = linkedSetOf()

        // Acquire Content Provider Client for Contacts
        val resolver = context.contentResolver
        val contactsUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI
        val contactsProjection = arrayOf(
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.PHOTO_URI,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
        )
        // The LIMIT rides on the sort clause, so noOfContacts 5 gives "... DESC LIMIT 5" and the
        // provider returns at most five rows, newest updates first.
        val contactsSortOrder = ContactsContract.CommonDataKinds.Contactables.CONTACT_LAST_UPDATED_TIMESTAMP + " DESC" + " LIMIT $noOfContacts"
        var contactsProviderClient: ContentProviderClient? = null

        try {
            // The client is closed in finally even when the query throws, and the cursor is closed
            // by use.
            contactsProviderClient = resolver.acquireContentProviderClient(contactsUri)
            val contactsCursor = contactsProviderClient?.query(contactsUri, contactsProjection, null, null, contactsSortOrder)

            contactsCursor?.use { cursor ->
                while (cursor.moveToNext() && contactsFound.size <= noOfContacts) {
                    val name = cursor.getString(0)
                    val phoneNumber = cursor.getString(1)
                    val photoUri = cursor.getString(2)
                    val id = cursor.getLong(3)
                    val contactType = resolveContactType(name)
                    contactItem = ContactItem(name, phoneNumber, photoUri, id, contactType)
                    // The key joins id and name, so contact 42 "Ann" becomes "42Ann". Several
                    // numbers of one contact share a key: the map keeps the last row's item, while
                    // the set keeps the key's first position.
                    contactsNotFound[""+id+name] = contactItem
                    contactsFound = contactsFound.plus(""+id+name)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            contactsProviderClient?.close()
        }
        contactsFound.forEach {
            contactsNotFound[it]?.let { contact -> contactList.add(contact) }
        }
        // An exception partway through still returns the rows read so far.
        pickContacts(contactsNotFound, contactsFound)
    }

    @SuppressLint("Range")
    suspend fun searchContactsStartsWith(context: Context, enteredString:String, noOfContacts: Int): List<ContactItem> = withContext(Dispatchers.IO) {

        // Holds the same key-to-item map and ordered key set as readContacts.
        var contactsNotFound = HashMap<String, ContactItem>()
        var contactsFound: Set<String> = linkedSetOf()
        var phoneCursor: Cursor? = null

        try {
            // The pattern "$enteredString%" makes "An" match "Anna" and "Andrew", sorted by
            // display name. Column 0 is the phone row _ID, which goes unread, so the fields start
            // at index 1.
            phoneCursor = context.contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                arrayOf(
                    ContactsContract.CommonDataKinds.Phone._ID,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.PHOTO_URI,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                ),
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " LIKE ?",
                arrayOf("$enteredString%"), ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
            )
            if (phoneCursor != null) {
                if (phoneCursor.moveToFirst()) {
                    do {
                        val name = phoneCursor.getString(1)
                        val phoneNumber = phoneCursor.getString(2)
                        val photoUri = phoneCursor.getString(3)
                        val id = phoneCursor.getLong(4)
                        val contactType = resolveContactType(name)

                        val contactItem =
                            ContactItem(name, phoneNumber, photoUri, id, contactType)
                        contactsNotFound[id.toString() + name] = contactItem
                        contactsFound = contactsFound.plus(id.toString() + name)
                    }while (phoneCursor.moveToNext())
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
        } finally {
            // Close the cursor
            phoneCursor?.close()
        }

        // The limit is applied after deduplication, so it counts distinct keys. A negative
        // noOfContacts makes take throw, and that call sits outside the try.
        return@withContext pickContacts(contactsNotFound, contactsFound).take(noOfContacts)
    }

    suspend fun searchContactsContains(
        context: Context,
        enteredString: String,
        noOfContacts: Int
    ): List<ContactItem> = withContext(Dispatchers.IO){
        val contactsNotFound = hashMapOf<String, ContactItem>()
        var contactsFound: Set<String> = linkedSetOf()
        var contactsCursor: Cursor? = null
        try{
            // The pattern "% $enteredString%" needs a space before the match, so "Sm" finds "John
            // Smith" but not "Smith John". A name starting with the entered text only matches if
            // that text also follows a space later on.
            contactsCursor = context.contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                arrayOf(
                    ContactsContract.CommonDataKinds.Phone._ID,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.PHOTO_URI,
                    ContactsContract.CommonDataKinds.Contactables.CONTACT_ID),
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " LIKE ?",
                arrayOf("% $enteredString%"),
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
            if (contactsCursor != null) {
                if (contactsCursor.moveToFirst()) {
                    do {
                        val name = contactsCursor.getString(1)
                        val phoneNumber = contactsCursor.getString(2)
                        val photoUri = contactsCursor.getString(3)
                        val id = contactsCursor.getLong(4)
                        val contactType = resolveContactType(name)
                        val contactItem = ContactItem(name, phoneNumber, photoUri, id, contactType)
                        contactsNotFound[id.toString() + name] = contactItem
                        contactsFound = contactsFound.plus(id.toString() + name)
                    }while (contactsCursor.moveToNext())
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
        } finally {
            // Close the cursor
            contactsCursor?.close()
        }
        // As in the prefix search, it trims to noOfContacts after deduplication, outside the try.
        pickContacts(contactsNotFound, contactsFound).take(noOfContacts)
    }
}
