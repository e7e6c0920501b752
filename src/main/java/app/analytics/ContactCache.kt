/*
 * Keeps one shared instance and a static contact map that stays null until something assigns it.
 */
package app.analytics

import com.quadarix.bobbleapp.model.ContactData

class ContactCache private constructor() {

    companion object {
        @JvmStatic
        var contacts: HashMap<Int?, ContactData?>? = null

        @JvmField
        val instance = ContactCache()
    }
}
