/*
 * Sends the full text into the subject after each edit, including an empty string when the field
 * is cleared. The before and during callbacks do nothing.
 */
package com.quadarix.bobblesdk.location_search

import android.text.Editable
import android.text.TextWatcher
import io.reactivex.subjects.PublishSubject

class TextChangeWatcher(private val subject: PublishSubject<String>) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
        subject.onNext(s.toString())
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }
}
