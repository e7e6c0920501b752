package com.quadarix.bobblesdk.headcreation.pojo

import android.net.Uri
import android.os.SystemClock
import com.quadarix.bobblesdk.core.enums.Gender
import com.quadarix.bobblesdk.core.model.HeadSource
import com.quadarix.bobblesdk.headcreation.exceptions.HeadCreationException
import com.quadarix.bobblesdk.headcreation.model.api.HeadResponse
import com.quadarix.bobblesdk.headcreation.prefrences.HeadCreationPreferences
import com.quadarix.bobblesdk.headcreation.utils.HeadResponseSaver
import io.reactivex.Completable
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Internal
 */
class HeadCreationSession {
    /**
     * The uuid of this session
     */
    val sessionId = UUID.randomUUID().toString()

    /**
     * Last updated time stamp
     */
    private var lastUpdateTime = SystemClock.elapsedRealtime()

    /**
     * URI of the selected image
     */
    var imageUri: Uri? = null
        set(value) {
            // Every field write resets the 24-hour expiry clock. elapsedRealtime is not affected
            // by changes to the wall clock.
            lastUpdateTime = SystemClock.elapsedRealtime()
            field = value
        }

    /**
     * Name of the head
     */
    var name: String? = null
        set(value) {
            lastUpdateTime = SystemClock.elapsedRealtime()
            field = value
        }

    /**
     * Relation with the head
     */
    var relation: String? = null
        set(value) {
            lastUpdateTime = SystemClock.elapsedRealtime()
            field = value
        }

    /**
     * AgeGroup of the head
     */
    var ageGroup: String? = null
        set(value) {
            lastUpdateTime = SystemClock.elapsedRealtime()
            field = value
        }

    /**
     * Resultant head uri
     */
    var resultUri: Uri? = null
        set(value) {
            lastUpdateTime = SystemClock.elapsedRealtime()
            field = value
        }

    /**
     * Share url of the head
     */
    var shareUrl: String? = null
        set(value) {
            lastUpdateTime = SystemClock.elapsedRealtime()
            field = value
        }

    /**
     *ERROR
     */
    var error: HeadCreationException? = null


    /**
     * Flag indicating that the current session is/has been discarded to not be used anymore
     */
    var discarded = false
        private set

    /**
     * Response received from heads api
     */
    var response: HeadResponse? = null

    /**
     * Flag indicating if the session has been used to save a head
     */
    var created = false
        private set

    /**
     * true if all the required details are set to save the head
     */
    private fun hasRequiredFields(): Boolean {
        // A head for "me" also needs a name. Other relations may be saved without one.
        if (this.relation == "me" && this.name == null) {
            return false
        }
        return this.ageGroup != null && this.relation != null
    }

    /**
     * Save the session into the db
     */
    fun save(): Completable {
        // When fields are missing, nothing is saved and the Completable still completes normally.
        return if (this.hasRequiredFields()) {
            Completable.fromRunnable {
                // The created check and the save happen under one lock, so concurrent
                // subscriptions store the head at most once.
                synchronized(this) {
                    if (this.created) {
                        return@fromRunnable
                    }
                    val result = response
                    if (result == null) {
                        return@fromRunnable
                    }
                    val relation = relation
                    if (relation == null) {
                        return@fromRunnable
                    }
                    val head = HeadResponseSaver.saveHeadWithCharacter(
                        result,
                        name,
                        ageGroup,
                        relation,
                        HeadSource.USER_CREATED
                    )
                    // When nothing was stored, created stays false and the session stays current.
                    if (head == null) {
                        return@fromRunnable
                    }
                    //set default head
                    val gender = Gender.from(head.gender)
                    HeadCreationPreferences.setDefaultHead(gender, head.id)
                    //set last selected head
                    HeadCreationPreferences.setLastSelectedHead(head.id)
                    HeadCreationPreferences.setLastSelectedGender(gender)
                    // Marking the session as used makes discardAndRenew keep this response instead
                    // of discarding it.
                    created = true
                    HeadCreationPreferences.setAnyHeadCreated(true)
                    // Replaces the shared session, so later getOrRenew calls return a fresh one.
                    SessionManager.discardAndRenew()
                }
            }
        } else {
            Completable.complete()
        }
    }

    /**
     * True once 24 hours have passed since the last field write or since construction.
     */
    fun isExpired(): Boolean {
        //return true if 24 hrs from last update is passed
        return SystemClock.elapsedRealtime() - lastUpdateTime >= TimeUnit.HOURS.toMillis(24)
    }

    fun discard() {
        discarded = true
    }

    companion object SessionManager {
        @Volatile
        var session: HeadCreationSession = HeadCreationSession()

        fun getOrRenew(): HeadCreationSession {
            // An expired session is replaced without discard, so its response is left untouched.
            synchronized(this) {
                if (session.isExpired()) {
                    session = HeadCreationSession()
                }
                return session
            }
        }

        fun discardAndRenew(): HeadCreationSession {
            // Only the response of an unsaved session is discarded. The replacement is assigned
            // under the manager lock, before the old session's lock is taken.
            val renewed = HeadCreationSession()
            val old = synchronized(this) { session.also { session = renewed } }
            synchronized(old) {
                old.response?.let {
                    if (!old.created) {
                        it.discard()
                    }
                }
            }
            return renewed
        }
    }
}
