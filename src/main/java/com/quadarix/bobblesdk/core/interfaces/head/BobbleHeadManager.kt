/*
 * Declares queries and updates for stored heads, keyed by character id, with results as RxJava
 * Observable or Single streams. The nested Config holds the filters for the list and count
 * queries. getCurrentHeadChangeListener and anyHeadChangeListener expose change notifications as
 * Observables.
 */
package com.quadarix.bobblesdk.core.interfaces.head

import android.content.Context

import com.quadarix.bobblesdk.core.model.BobbleHead
import com.quadarix.bobblesdk.core.model.HeadCategory

import io.reactivex.Observable
import io.reactivex.Single

interface BobbleHeadManager {
    class Config {
        /**
         * An empty list reads back as SELF, MASCOT and FNF, so the defaults apply when categories
         * are never set or are set to nothing.
         */
        var headCategories: List<HeadCategory> = ArrayList()
            get() {
                return if (field.isEmpty()) {
                    listOf(HeadCategory.SELF, HeadCategory.MASCOT, HeadCategory.FNF)
                } else {
                    field
                }
            }
        var bobbleType: Int = 0
        var doNotFallbackToDefaultHeadType = false

        /**
         * Drops duplicates, so passing SELF, SELF, MASCOT stores SELF and MASCOT. Passing no
         * categories stores an empty list, which the getter then reads as the three defaults.
         */
        fun withHeadCategories(vararg headCategories: HeadCategory) = this.apply { this.headCategories = headCategories.toList().distinct() }
        fun withBobbleType(bobbleType: Int) = this.apply { this.bobbleType = bobbleType }
        /**
         * Only turns the flag on, and nothing in Config turns it off again.
         */
        fun doNotFallbackToDefaultHeadType() = this.apply { this.doNotFallbackToDefaultHeadType = true }
    }

    fun getBobbleHeads(config: Config): Observable<List<BobbleHead>>
    fun getBobbleHeadsCount(config: Config): Observable<Int>
    fun getHeadById(headCharacterId: Long, headType: Int? = null): Single<BobbleHead?>
    fun updateRelation(characterId: Long, relationId: String)
    fun updateName(characterId: Long, name: String)
    fun delete(characterId: Long)
    fun setCurrentHead(characterId: Long)
    fun getCurrentHead(gender: String? = null, headType: Int? = null): Single<BobbleHead?>
    fun getCurrentHeadAllVariants(gender: String? = null): Single<List<BobbleHead>>
    fun isCurrentHead(characterId: Long): Boolean
    fun resolveRelation(relationId: String, context: Context): String?
    fun getCurrentHeadChangeListener(gender: String?): Observable<Long>
    val defaultHeadType: Int
    val anyHeadChangeListener: Observable<Any>

    /**
     * @param gender [String] e.g. boy or girl
     * @return [Single] [Int]
     */
    fun getHeadsByGenderCount(gender: String): Single<Int>
}
