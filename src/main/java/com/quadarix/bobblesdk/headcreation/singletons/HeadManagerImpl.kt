/*
 * Serves stored heads to SDK callers. Reads go through HeadDB's dao as Rx streams, and
 * CombinedHeadModel rows become BobbleHead values through HeadCharacterUtils. The current head
 * comes from HeadCreationPreferences: a per-gender default id, or the last selected id for a null
 * or unisex gender. setCurrentHead, delete, updateName and updateRelation subscribe themselves on
 * the io scheduler and return before the work runs.
 */
package com.quadarix.bobblesdk.headcreation.singletons

import android.content.Context
import com.quadarix.bobblesdk.core.enums.Gender
import com.quadarix.bobblesdk.core.interfaces.head.BobbleHeadManager
import com.quadarix.bobblesdk.core.model.BobbleHead
import com.quadarix.bobblesdk.headcreation.database.HeadDB
import com.quadarix.bobblesdk.headcreation.listenable.HeadChangeNotifier
import com.quadarix.bobblesdk.headcreation.model.db.CombinedHeadModel
import com.quadarix.bobblesdk.headcreation.comparator.HeadPriorityComparator
import com.quadarix.bobblesdk.headcreation.prefrences.HeadCreationPreferences
import com.quadarix.bobblesdk.headcreation.utils.HeadCharacterUtils
import com.quadarix.bobblesdk.headcreation.utils.HeadLabelResolver
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

object HeadManagerImpl : BobbleHeadManager {

        override fun getHeadsByGenderCount(gender: String): Single<Int> {
            // The query runs on the subscriber's thread, and the count is every row returned for
            // that gender.
            return Single.fromCallable {
                queryHeadsByGender(gender)
            }.map(::countHeads)
        }

        override fun getHeadById(headCharacterId: Long, headType: Int?): Single<BobbleHead?> {
            // A missing row or a variant that cannot be built fails the Single with
            // NoSuchElementException instead of emitting null.
            return HeadDB.getInstance().headDao.getHeadByIdSingle(headCharacterId)
                .map<BobbleHead?> { toHead(headType, it) }
        }

        override val anyHeadChangeListener: Observable<Any>
            get() = HeadChangeNotifier.updates

        /**
         * A null gender observes the unisex channel, which carries the last selected head.
         */
        override fun getCurrentHeadChangeListener(gender: String?): Observable<Long> =
            HeadChangeNotifier.observeHeadIds(if (gender == null) Gender.UNISEX else Gender.from(gender))

        /**
         * Every database emission is re-sorted with the preferences read at that moment.
         * getBobbleHeadOrThrow then fails the whole stream if any single row cannot be converted.
         */
        override fun getBobbleHeads(config: BobbleHeadManager.Config): Observable<List<BobbleHead>> {
            return HeadDB.getInstance().headDao.getHeadsByCategories(config.headCategories)
                .map(::sortByGender)
                .map(::toBobbleHeads)
        }

        /**
         * A count equal to the previous one is not emitted again.
         */
        override fun getBobbleHeadsCount(config: BobbleHeadManager.Config): Observable<Int> =
            HeadDB.getInstance().headDao.countHeadsByCategories(config.headCategories)
                .distinctUntilChanged()

        override val defaultHeadType: Int
            get() = HeadCreationPreferences.getDefaultHeadType()

        private fun queryHeadsByGender(gender: String): List<CombinedHeadModel> {
            return HeadDB.getInstance().headDao.getHeadsByGender(gender)
        }

        private fun countHeads(list: List<CombinedHeadModel>): Int {
            return list.size
        }

        /**
         * Rx cannot emit null, so a missing head or variant is reported as an error instead.
         */
        private fun toHead(headType: Int?, combinedHeadModel: CombinedHeadModel?): BobbleHead {
            // getBobbleHead may return null for the requested type, and that case throws too.
            return combinedHeadModel?.let { model -> HeadCharacterUtils.getBobbleHead(model, headType) }
                ?: throw NoSuchElementException("No head found for combinedHeadModel: $combinedHeadModel")
        }

        override fun getCurrentHead(gender: String?, headType: Int?): Single<BobbleHead?> {
            // A null or unisex gender reads the last selected head. Any other gender reads that
            // gender's default id.
            val characterId: Long = when {
                gender == null -> HeadCreationPreferences.getLastSelectedHead()
                Gender.from(gender) == Gender.UNISEX -> HeadCreationPreferences.getLastSelectedHead()
                else -> HeadCreationPreferences.getDefaultHeadCharacterId(Gender.from(gender))
            }
            return HeadDB.getInstance().headDao.getHeadByIdSingle(characterId)
                .map<BobbleHead?> { toCurrentHead(headType, it) }
        }

        override fun getCurrentHeadAllVariants(gender: String?): Single<List<BobbleHead>> {
            val characterId = if (gender == null || gender.equals(Gender.UNISEX.value, true)) {
                HeadCreationPreferences.getLastSelectedHead()
            } else {
                HeadCreationPreferences.getDefaultHeadCharacterId(Gender.from(gender))
            }
            // Unlike getCurrentHead, a missing row here yields an empty list rather than an error.
            return HeadDB.getInstance().headDao.getHeadByIdSingle(characterId)
                .map { toAllVariants(it) }
        }

        override fun isCurrentHead(characterId: Long): Boolean {
            // Only the female and male defaults are checked, so a head that is only the last
            // selected returns false.
            return HeadCreationPreferences.getDefaultHeadCharacterId(Gender.FEMALE) == characterId ||
                    HeadCreationPreferences.getDefaultHeadCharacterId(Gender.MALE) == characterId
        }

        override fun setCurrentHead(characterId: Long) {
            // An id with no row changes nothing, because applyCurrentHead does its work inside
            // let.
            Completable.fromAction {
                applyCurrentHead(characterId)
            }.subscribeOn(Schedulers.io())
                .subscribe()
        }

        private fun applyCurrentHead(headId: Long) {
            HeadDB.getInstance().headDao.getHeadById(headId)?.let {
                // The default is set for the head's own gender, whatever gender the caller has in
                // mind.
                HeadCreationPreferences.setDefaultHead(Gender.from(it.headCharacter.gender), headId)
                HeadCreationPreferences.setLastSelectedHead(headId)
            }
        }

        override fun resolveRelation(relationId: String, context: Context): String {
            return HeadLabelResolver(context).resolve(relationId)
        }

        override fun delete(characterId: Long) {
            // A missing row deletes nothing. The file and row removal is left to
            // HeadCharacterUtils.deleteHead.
            HeadDB.getInstance().headDao.getHeadByIdSingle(characterId)
                .doOnSuccess { model -> model?.let { deleteHeadFiles(it) } }
                .subscribeOn(Schedulers.io())
                .subscribe()
        }

        override fun updateName(characterId: Long, name: String) {
            HeadDB.getInstance().headDao.updateHeadCharacterName(characterId, name)
                .subscribeOn(Schedulers.io())
                .subscribe()
        }

        override fun updateRelation(characterId: Long, relationId: String) {
            HeadDB.getInstance().headDao.updateHeadRelation(characterId, relationId)
                .subscribeOn(Schedulers.io())
                .subscribe()
        }

        private fun toAllVariants(combinedHeadModel: CombinedHeadModel?): List<BobbleHead> {
            // Variants that fail to convert are dropped instead of failing the call.
            return combinedHeadModel?.let { model -> HeadCharacterUtils.toBobbleHeads(model).filterNotNull() }.orEmpty()
        }

        private fun toCurrentHead(headType: Int?, combinedHeadModel: CombinedHeadModel?): BobbleHead = toHead(headType, combinedHeadModel)

        private fun deleteHeadFiles(model: CombinedHeadModel) {
            HeadCharacterUtils.deleteHead(model)
        }

        /**
         * The comparator gets both gender defaults and the last selected gender, so selected heads
         * can be ordered ahead of the others.
         */
        private fun sortByGender(list: List<CombinedHeadModel>): List<CombinedHeadModel> {
            val selectedIdMale = HeadCreationPreferences.getDefaultHeadCharacterId(Gender.MALE)
            val selectedIdFemale = HeadCreationPreferences.getDefaultHeadCharacterId(Gender.FEMALE)
            val lastSelectedGender = HeadCreationPreferences.getLastSelectedGender()
            return list.sortedWith(HeadPriorityComparator(selectedIdMale, selectedIdFemale, lastSelectedGender))
        }

        private fun toBobbleHeads(combinedHeadModels: List<CombinedHeadModel>): List<BobbleHead> {
            return combinedHeadModels.map(HeadCharacterUtils::getBobbleHeadOrThrow)
        }
    }
