/*
 * Supplies contact suggestions to the suggestion pipeline: init loads the application context, a
 * FetchContactsUtils instance and the placeholder settings, and prefetch fills the recent-contacts
 * set and the fetcher's data. Both the idle and typing paths append items to a shared UniqueList
 * and stop once `count` new items are added. Adds count only when `add` returns true. Without
 * READ_CONTACTS, only the idle path adds anything, a single placeholder item. Init must run before
 * any other call, since every path reads the lateinit `context` and `fetchContactsUtils`.
 */
package calsaren.sources

import android.Manifest
import android.content.Context
import ads.datastore.RecentContactsDataStore
import ads.datastore.SmartSuggestionDataStore
import com.quadarix.smart_suggestions.DirectAdsSDK
import com.quadarix.smart_suggestions.data.ad_models.SmartSuggestionConfig
import com.quadarix.smart_suggestions.data.enums.ContactType
import com.quadarix.smart_suggestions.data.smart_suggestion.ContactItem
import ads.items.ContactSuggestionItem
import ads.items.ContactSuggestionItem2
import calsaren.models.SmartSuggestion
import contacts.fetch.FetchContactsUtils
import contacts.fetch.UniqueList
import contacts.fetch.findInstalledPackage
import contacts.fetch.WhatsAppPackages.whatsAppPackages
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * `canAddPermission` decides whether the idle path shows the permission placeholder when
 * READ_CONTACTS is not granted.
 */
class ContactsAdSource(
    config: SuggestionSource.Config,
    scope: CoroutineScope,
    val canAddPermission : Boolean,
) : SuggestionSource(config, scope) {
    /**
     * Set in init; reading it earlier throws UninitializedPropertyAccessException, including
     * through hasReadContactsPermission.
     */
    lateinit var context: Context


    private lateinit var fetchContactsUtils: FetchContactsUtils
    /**
     * Replaced on each idle-state call with a fresh read of up to count * 10 contacts.
     */
    private var contacts: List<ContactItem> = emptyList()
    /**
     * Stays empty until prefetch runs with permission; it becomes null if the data store holds
     * nothing, and the recent stage is then skipped through the safe call.
     */
    private var contactSet: Set<ContactItem>? = emptySet()
    /**
     * Null until init finds a contact config with placeholder settings; while null, no placeholder
     * can be shown.
     */
    private var placeholderSettings : SmartSuggestionConfig.ContactsPlaceHolderSettings ?= null


    override suspend fun init() {
        context = DirectAdsSDK.applicationContext
        fetchContactsUtils = FetchContactsUtils()
        // getOnce reads the stored config one time, so later changes to it are not seen until init
        // runs again.
        val config = SmartSuggestionDataStore.contactConfig.getOnce()
        placeholderSettings = config?.contactsPlaceholderSettings
    }

    /**
     * Always returns 0, with or without permission; the contact loading only happens when
     * READ_CONTACTS is granted.
     */
    override suspend fun prefetch():Int{
        if(hasReadContactsPermission())
            prefetchContacts()
        return 0
    }

    /**
     * Fills up to `count` new items in three stages: recent contacts, then the fetcher's own list,
     * then the fresh read. One addedCount runs through all three, so any stage can end the whole
     * call.
     */
    override suspend fun getNonTypingStateData(
        count: Int,
        processedList: UniqueList<SmartSuggestion>
    ) {
        withContext(Dispatchers.IO){
            // The placeholder is the only item this path adds without permission, and only when
            // both canAddPermission and the settings are present.
            if(!hasReadContactsPermission()){
                if(canAddPermission){
                    placeholderSettings?.let {
                        processedList.add(ContactSuggestionItem2(it))
                    }
                }
                return@withContext
            }
            var addedCount=0

            contacts = fetchContactsUtils.readContacts(context, count * 10)
            whatsAppPackages.plus(config.packageName)
            // Recent contacts first; those no longer present are dropped from the recent list
            contactSet?.forEach {
                val exist = fetchContactsUtils.contactExists(context, it.contactId)
                // The WhatsApp variant depends on the type resolved from the contact's name, not
                // on the stored item's own type.
                val appendAppSuggestion = fetchContactsUtils.resolveContactType(it.name)
                val withApp = appendAppSuggestion == ContactType.WHATSAPP
                val phoneItem = ContactSuggestionItem(
                    ContactItem(
                        it.name,
                        it.number,
                        it.imageUrl,
                        it.contactId,
                        ContactType.PHONE
                    )
                )
                val whatsAppItem = if (withApp) {
                    ContactSuggestionItem(
                        ContactItem(
                            it.name,
                            it.number,
                            it.imageUrl,
                            it.contactId,
                            ContactType.WHATSAPP
                        )
                    )
                } else null
                // Example with count 3: a recent contact that still exists and resolves to
                // WhatsApp adds a phone item and a WhatsApp item (2). The next recent contact's
                // phone item makes 3, and the call returns.
                if (exist && processedList.add(
                        phoneItem
                    )
                ) {
                    addedCount++
                    if (addedCount >= count) return@withContext
                }
                if (exist && whatsAppItem != null && processedList.add(
                        whatsAppItem
                    )
                ) {
                    addedCount++
                    if (addedCount >= count) return@withContext
                }
                // Only recent contacts reached before the limit are checked. Those returned early
                // are left in the store even if deleted.
                if (!exist) {
                    RecentContactsDataStore.removeFromDataStore(it)
                }
            }
            // An exception here ends only this stage. It is printed and the fresh-read stage still
            // runs with the current addedCount.
            try {
                fetchContactsUtils.contacts.forEach {
                    if (processedList.add(
                            ContactSuggestionItem(
                                ContactItem(
                                    it.name,
                                    it.number,
                                    it.imageUrl,
                                    it.contactId,
                                    ContactType.PHONE
                                )
                            )
                        )
                    ) {
                        addedCount++
                        if (addedCount >= count) return@withContext
                    }
                    // A WhatsApp-typed contact yields its phone item first, then the item itself.
                    // The two differ in type, so both can be added.
                    if (it.type == ContactType.WHATSAPP) {
                        if (processedList.add(
                                ContactSuggestionItem(
                                    it
                                )
                            )
                        ) {
                            addedCount++
                            if (addedCount >= count) return@withContext
                        }

                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                val debugInfo =
                    "getNonTypingStateData 1: $processedList     ${fetchContactsUtils.contacts.size}"
            }

            // Freshly read contacts come last and share addedCount with the earlier stages, so they
            // only fill what is left.
            try {
                // These come from the count * 10 read above. Duplicates of earlier stages are
                // rejected by the list and cost nothing toward the limit.
                contacts.forEach {
                    if (processedList.add(
                            ContactSuggestionItem(
                                ContactItem(
                                    it.name,
                                    it.number,
                                    it.imageUrl,
                                    it.contactId,
                                    ContactType.PHONE
                                )
                            )
                        )
                    ) {
                        addedCount++
                        if (addedCount >= count) return@withContext
                    }
                    if (it.type == ContactType.WHATSAPP) {
                        if (processedList.add(
                                ContactSuggestionItem(
                                    it
                                )
                            )
                        ) {
                            addedCount++
                            if (addedCount >= count) return@withContext
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                val debugInfo =
                    "getNonTypingStateData 2: $processedList    ${fetchContactsUtils.contacts.size}"
            }
        }
    }

    override suspend fun getTypingStateData(
        count: Int,
        typingStateInfo: SuggestionSource.TypingStateInfo,
        processedList: UniqueList<SmartSuggestion>
    ) {
        withContext(Dispatchers.IO){

        }
    }

    /**
     * Builds suggestions from contacts matching the typed text, in two passes that share one
     * addedCount. Without permission nothing is added, not even the placeholder.
     */
    override suspend fun onTypingStateUpdate(
        count: Int,
        typingStateInfo: SuggestionSource.TypingStateInfo,
        processedList: UniqueList<SmartSuggestion>
    ) {
        withContext(Dispatchers.IO) {
            if(!hasReadContactsPermission()) return@withContext
            var addedCount=0
            val inputText = typingStateInfo.inputText
            // Each search is capped at count * 10 results, so the second pass can walk up to count
            // * 20 contacts.
            val prefixMatches =
                fetchContactsUtils.searchContactsStartsWith(
                    context,
                    inputText,
                    count * 10
                )
            val containsMatches =
                fetchContactsUtils.searchContactsContains(
                    context,
                    inputText,
                    count * 10
                )
            whatsAppPackages.plus(config.packageName)
            // Prefix matches that are already known to the fetcher come first
            prefixMatches.forEach {
                val phoneItem = ContactSuggestionItem(
                    ContactItem(
                        it.name,
                        it.number,
                        it.imageUrl,
                        it.contactId,
                        ContactType.PHONE
                    )
                )
                val whatsAppItem = if (it.type == ContactType.WHATSAPP) {
                    ContactSuggestionItem(
                        ContactItem(
                            it.name,
                            it.number,
                            it.imageUrl,
                            it.contactId,
                            ContactType.WHATSAPP
                        )
                    )
                } else null
                // The membership test compares the search result with the fetcher's list entries.
                // So only matches equal to an entry there get in during this pass.
                if (fetchContactsUtils.contacts.contains(it) && processedList.add(
                        phoneItem
                    )
                ) {
                    addedCount++
                    if (addedCount >= count) return@withContext
                }
                if (fetchContactsUtils.contacts.contains(it) && whatsAppItem != null && processedList.add(
                        whatsAppItem
                    )
                ) {
                    addedCount++
                    if (addedCount >= count) return@withContext
                }
            }

            // The second pass goes over the prefix matches, then the contains matches; ones added
            // in the first pass are not counted again, and addedCount carries over.
            (prefixMatches + containsMatches).forEach {
                val phoneItem = ContactSuggestionItem(
                    ContactItem(
                        it.name,
                        it.number,
                        it.imageUrl,
                        it.contactId,
                        ContactType.PHONE
                    )
                )
                val whatsAppItem = if (it.type == ContactType.WHATSAPP) {
                    ContactSuggestionItem(
                        ContactItem(
                            it.name,
                            it.number,
                            it.imageUrl,
                            it.contactId,
                            ContactType.WHATSAPP
                        )
                    )
                } else null
                // Example with count 2: if pass one added prefix match A's phone item, pass two's
                // add for A returns false. The next new item then ends the call at 2.
                if (processedList.add(phoneItem)) {
                    addedCount++
                    if (addedCount >= count) return@withContext
                }

                if (whatsAppItem != null && processedList.add(whatsAppItem)) {
                    addedCount++
                    if (addedCount >= count) return@withContext
                }
            }

        }
    }


    /**
     * Requires `context` to be initialised, so it may only be called after init.
     */
    private fun hasReadContactsPermission(): Boolean {
        return context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == android.content.pm.PackageManager.PERMISSION_GRANTED
    }


    /**
     * coroutineScope suspends until both launched children finish. Prefetch therefore returns only
     * after the WhatsApp/starred fetch and the recent-contacts load are both done. The Job
     * returned is the second child's.
     */
    private suspend fun prefetchContacts(): Job {
       return coroutineScope {
        launch {
           // If no package name is configured or none is found installed, the WhatsApp fetch is
           // skipped, but starred contacts are still fetched.
           var packageName = config.packageName?.let { findInstalledPackage(it) }
           if (packageName != null) {
               fetchContactsUtils.getWhatsAppContacts(context, packageName)
           }
           fetchContactsUtils.fetchStarredContacts(context)
       }
        launch {
           // Runs alongside the fetch above, so the two loads may finish in either order.
           contactSet =
               RecentContactsDataStore.complexData.getOnce()?.listOfContacts
        }
       }
    }

}
