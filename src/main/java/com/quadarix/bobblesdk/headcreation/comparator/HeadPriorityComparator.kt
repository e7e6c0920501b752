package com.quadarix.bobblesdk.headcreation.comparator

import com.quadarix.bobblesdk.core.enums.Gender
import com.quadarix.bobblesdk.core.model.HeadSource
import com.quadarix.bobblesdk.headcreation.model.db.CombinedHeadModel
import com.quadarix.bobblesdk.headcreation.model.db.HeadData

import java.util.Comparator

/**
 * [Comparator] implementation for sorting [CombinedHeadModel] objects based on a defined priority.
 *
 * This comparator orders different head types as follows:
 * 1. **Current Selection:** Heads representing the current user selection (male or female) are given the highest priority.
 * 2. **Non-Mascot:** Non-mascot heads come before mascot heads.
 * 3. **Legacy Heads:** Among non-mascot heads, legacy heads are placed below non-legacy heads.
 *
 * Remaining ties are ordered by creation time, newest first.
 *
 * @param currentSelectedHeadMale
 * The ID of the head character representing the male user selection.
 * @param currentSelectedHeadFemale
 * The ID of the head character representing the female user selection.
 * @param preferredGender
 * The gender the user prefers (male or female). This influences prioritization within the "Current Selection" category.
 */
class HeadPriorityComparator(
    private val currentSelectedHeadMale: Long,
    private val currentSelectedHeadFemale: Long,
    private val preferredGender: Gender,
) : Comparator<CombinedHeadModel> {
    /**
     * Ordering runs selection first, then mascot status, then legacy type, with creation time
     * breaking the remaining ties.
     */
    override fun compare(
        o1: CombinedHeadModel,
        o2: CombinedHeadModel,
    ): Int {
        // Highest Priority: Current Selection
        val selectionComparison = compareByCurrentSelection(o1, o2)
        // A null result means neither head is a current selection, so the comparison falls through
        // to the mascot rules.
        if (selectionComparison != null) return selectionComparison

        // Priority of Mascot and Non-Mascot
        return compareByMascot(o1, o2)
    }

    /**
     * Compares two [CombinedHeadModel] objects based on the current selection.
     *
     * This method prioritizes the [CombinedHeadModel] that represents the currently selected head
     * (either male or female). If both are the current selection, it considers the preferred gender.
     *
     * @param o1 The first [CombinedHeadModel] to compare.
     * @param o2 The second [CombinedHeadModel] to compare.
     * @return
     * - Returns `-1` if `o1` is the current selection and `o2` is not, or if both are current selections and `o1`'s gender matches the preferred gender.
     * - Returns `1` if `o2` is the current selection and `o1` is not, or if both are current selections and `o1`'s gender does not match the preferred gender.
     * - Returns `null` if neither `o1` nor `o2` is the current selection, or both are current selections of the same gender.
     */
    private fun compareByCurrentSelection(
        o1: CombinedHeadModel,
        o2: CombinedHeadModel,
    ): Int? =
        when {
            // Both heads can be selections when one matches the male ID and the other the female
            // ID; the head whose gender equals the preferred gender's value goes first. Heads of
            // the same gender, such as a head compared with itself, fall through to the mascot
            // rules.
            isCurrentSelection(o1) && isCurrentSelection(o2) -> {
                if (o1.headCharacter.gender == o2.headCharacter.gender) null
                else if (o1.headCharacter.gender == preferredGender.value) -1 else 1
            }

            // Exactly one head is a current selection, and it always sorts ahead of the other.
            isCurrentSelection(o1) -> -1
            isCurrentSelection(o2) -> 1
            else -> null
        }

    /**
     * Compares two [CombinedHeadModel] objects based on their mascot status.
     *
     * This method places non-mascot heads before mascot heads. If both heads are mascots,
     * it delegates further comparison to [compareByCreationTime]; if neither is a mascot,
     * it delegates to [compareByLegacyType].
     *
     * @param o1 The first [CombinedHeadModel] to compare.
     * @param o2 The second [CombinedHeadModel] to compare.
     * @return
     * - Returns `1` if `o1` is a mascot and `o2` is not.
     * - Returns `-1` if `o2` is a mascot and `o1` is not.
     * - Returns the result of [compareByCreationTime] if both heads are mascots.
     * - Returns the result of [compareByLegacyType] if neither head is a mascot.
     */
    private fun compareByMascot(
        o1: CombinedHeadModel,
        o2: CombinedHeadModel,
    ): Int {
        // Mascot status is checked only after the current-selection rule, so a selected mascot
        // still comes first.
        val o1Mascot = isMascot(o1)
        val o2Mascot = isMascot(o2)
        return when {
            // Two mascots skip the legacy check and go straight to creation time; the legacy rule
            // applies only to non-mascots.
            o1Mascot && o1Mascot == o2Mascot -> compareByCreationTime(o1, o2)
            // Neither head is a mascot, so legacy type decides before creation time.
            !o1Mascot && o1Mascot == o2Mascot -> compareByLegacyType(o1, o2)
            // Exactly one head is a mascot, and the mascot sorts after the non-mascot.
            o1Mascot -> 1
            else -> -1
        }
    }

    /**
     * Compares two [CombinedHeadModel] objects based on their legacy head type.
     *
     * This method determines whether each [CombinedHeadModel] represents a legacy head and then prioritizes
     * non-legacy heads over legacy heads. If both heads are of the same legacy type, it delegates further
     * comparison to [compareByCreationTime].
     *
     * @param o1 The first [CombinedHeadModel] to compare.
     * @param o2 The second [CombinedHeadModel] to compare.
     * @return
     * - Returns `-1` if `o1` is a non-legacy head and `o2` is a legacy head.
     * - Returns `1` if `o1` is a legacy head and `o2` is a non-legacy head.
     * - Returns the result of [compareByCreationTime] if both heads are of the same legacy type.
     */
    private fun compareByLegacyType(
        o1: CombinedHeadModel,
        o2: CombinedHeadModel,
    ): Int {
        val o1Legacy = isLegacyHead(o1)
        val o2Legacy = isLegacyHead(o2)

        return when {
            // Same legacy status on both heads falls back to creation time, newest first.
            o1Legacy == o2Legacy -> compareByCreationTime(o1, o2)
            // A legacy head sorts after a non-legacy one.
            o1Legacy -> 1
            else -> -1
        }
    }

    /**
     * Checks if the given [CombinedHeadModel] represents the current user selection.
     *
     * This method compares the ID of the head character within the [CombinedHeadModel] with the
     * provided male and female head IDs.
     *
     * @param model The [CombinedHeadModel] to check.
     * @return `true` if the head ID matches either the male or female ID provided during comparator initialization, `false` otherwise.
     */
    private fun isCurrentSelection(model: CombinedHeadModel): Boolean =
        model.headCharacter.id == currentSelectedHeadFemale || model.headCharacter.id == currentSelectedHeadMale

    /**
     * Compares two [CombinedHeadModel] objects based on their creation timestamp.
     *
     * Newer heads are placed before older heads.
     *
     * @param o1 The first [CombinedHeadModel] to compare.
     * @param o2 The second [CombinedHeadModel] to compare.
     * @return
     * - Returns `-1` if `o1` was created after `o2`.
     * - Returns `1` if `o1` was created before `o2`.
     * - Returns `0` if they were created at the same time.
     */
    private fun compareByCreationTime(
        o1: CombinedHeadModel,
        o2: CombinedHeadModel,
    ): Int =
        when {
            o1.headCharacter.creationTimestamp > o2.headCharacter.creationTimestamp -> -1
            o1.headCharacter.creationTimestamp < o2.headCharacter.creationTimestamp -> 1
            else -> 0
        }

    /**
     * Checks if the given [CombinedHeadModel] represents a mascot head.
     *
     * This method determines if the [HeadSource] of the [CombinedHeadModel] is [HeadSource.MASCOT].
     *
     * @param model The [CombinedHeadModel] to check.
     * @return `true` if the head is a mascot, `false` otherwise.
     */
    private fun isMascot(model: CombinedHeadModel): Boolean = model.headCharacter.headSource == HeadSource.MASCOT

    /**
     * Checks if the given [CombinedHeadModel] represents a legacy head.
     *
     * This method determines if the first [HeadData] associated with the [CombinedHeadModel] has a bobble type less than 1000, indicating a legacy head.
     *
     * @param model The [CombinedHeadModel] to check.
     * @return `true` if the head is a legacy head, `false` otherwise.
     */
    private fun isLegacyHead(model: CombinedHeadModel): Boolean {
        // An empty headData list yields null, so a head with no data counts as non-legacy. Only
        // the first entry is checked: bobbleType 999 is legacy, while 1000 is not.
        val data: HeadData? = model.headData.getOrNull(0)
        return data != null && data.bobbleType < 1000
    }
}
