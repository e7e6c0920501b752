package app.head

import com.quadarix.bobblesdk.core.enums.Gender
import com.quadarix.bobblesdk.core.interfaces.head.BobbleHeadManager
import com.quadarix.bobblesdk.core.model.BobbleHead
import com.quadarix.bobblesdk.core.model.HeadCategory
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK
import io.reactivex.schedulers.Schedulers
/**
 * HeadStore
 *
 * Caches and observes head changes from [BobbleHeadSDK.headManager].
 *
 * PUBLIC API:
 * 1. [findHead] — lookup a head by gender and optional type
 * 2. [getHeadTag] — format the current head as a tag
 * 3. [getGenderTag] — compute gender tag based on head availability
 */
object HeadStore {

    @Volatile private lateinit var maleHeads: List<BobbleHead>
    @Volatile private lateinit var femaleHeads: List<BobbleHead>
    @Volatile private lateinit var unisexHeads: List<BobbleHead>
    /**
     * Both counts stay 0 until their count stream first emits. Until then isTotalCountEmpty() is
     * true and hasSelfOrFnfHeads() is false.
     */
    @Volatile private var selfAndFnfCount = 0
    @Volatile private var totalCount = 0

    /**
     * Runs once, on first access to HeadStore. loadHeads blocks, so that first access waits until
     * all three lists are loaded.
     */
    init {
        // Load initial head lists
        maleHeads = loadHeads(Gender.MALE.value)
        femaleHeads = loadHeads(Gender.FEMALE.value)
        unisexHeads = loadHeads(Gender.UNISEX.value)

        // Observe changes from SDK
        BobbleHeadSDK.headManager.getCurrentHeadChangeListener(Gender.MALE.value)
            .observeOn(Schedulers.io())
            .map { refreshMaleHeads(it) }
            .subscribe()

        // Each change notification reloads the whole list for that gender on the background
        // scheduler. The emitted value itself is ignored.
        BobbleHeadSDK.headManager.getCurrentHeadChangeListener(Gender.FEMALE.value)
            .observeOn(Schedulers.io())
            .map { refreshFemaleHeads(it) }
            .subscribe()

        BobbleHeadSDK.headManager.getCurrentHeadChangeListener(Gender.UNISEX.value)
            .observeOn(Schedulers.io())
            .map { refreshUnisexHeads(it) }
            .subscribe()

        // Count SELF and FNF heads
        BobbleHeadSDK.headManager.getBobbleHeadsCount(
            BobbleHeadManager.Config()
                .withHeadCategories(HeadCategory.SELF, HeadCategory.FNF)
        )
            .observeOn(Schedulers.io())
            .map { setSelfAndFnfCount(it) }
            .subscribe()

        // Count total heads
        BobbleHeadSDK.headManager.getBobbleHeadsCount(
            BobbleHeadManager.Config()
        )
            .observeOn(Schedulers.io())
            .map { setTotalCount(it) }
            .subscribe()
    }

    /**
     * Finds a head by gender and optional type.
     *
     * @param gender Gender (MALE, FEMALE, UNISEX)
     * @param headType Optional head type; defaults to the head manager's default type if not specified
     * @return The matching BobbleHead, or the first head if type doesn't match, or null if list is empty
     */
    fun findHead(gender: String?, headType: Int? = null): BobbleHead? {
        val type = headType ?: BobbleHeadSDK.headManager.defaultHeadType
        // Any gender value other than the male or female values, including null, selects the
        // unisex list.
        val list = when (gender) {
            Gender.MALE.value -> maleHeads
            Gender.FEMALE.value -> femaleHeads
            else -> unisexHeads
        }
        // Prefers a head of the requested type and otherwise falls back to the first head. For
        // example, if no entry has type 2, a request for type 2 returns the first entry. The
        // result is null only when the list is empty.
        return list.firstOrNull { it.bobbleType == type } ?: list.getOrNull(0)
    }

    /**
     * Formats the current head as a tag.
     *
     * @return Tag string in format `[[::{category}::{relation}]]` or `[[::::]]` if no head
     */
    fun getHeadTag(): String {
        // Any string other than the male or female values reaches the unisex list. If there is no
        // head, the result is "[[::::]]".
        val currentHead = findHead("unisex")
        return currentHead?.let { head ->
            buildString {
                append("[[")
                append("::")
                append(
                    when (head.getHeadCategory()) {
                        HeadCategory.SELF -> "myhead"
                        HeadCategory.FNF -> "fnf"
                        HeadCategory.MASCOT -> "mascot"
                        else -> ""
                    }
                )
                append("::")
                // A null relation leaves the last segment empty, e.g. "[[::fnf::]]".
                head.relation?.let { append(it) }
                append("]]")
            }
        } ?: "[[::::]]"
    }

    /**
     * Computes the gender tag based on head availability.
     * Skips mascot heads (unspecified gender) when determining gender tag.
     *
     * @return Gender tag string: "male", "female" or "all"
     */
    fun getGenderTag(): String {
        val maleHead = findHead("male")
        val femaleHead = findHead("female")
        val unisexHead = findHead("unisex")

        // Order matters. A non-mascot unisex head gives "all", then a non-mascot male head gives
        // "male", then a non-mascot female head gives "female". Otherwise every head is null or a
        // mascot, and the inner chain decides. For example, with no unisex or male head and a
        // mascot female head, the result is "female".
        return when {
            unisexHead != null && !unisexHead.isMascotHead() -> {
                "all"
            }
            maleHead == null || maleHead.isMascotHead() -> {
                when {
                    femaleHead == null || femaleHead.isMascotHead() -> {
                        // No head or unspecified head (mascot)
                        if (unisexHead != null) {
                            "all"
                        } else if (maleHead != null) {
                            "male"
                        } else if (femaleHead == null) {
                            "all"
                        } else {
                            "female"
                        }
                    }
                    else -> {
                        "female"
                    }
                }
            }
            else -> {
                "male"
            }
        }
    }

    /**
     * Loads heads from the SDK.
     *
     * @param gender Optional gender; null when not specified
     * @return List of BobbleHead, or empty list on error
     */
    fun loadHeads(gender: String? = null): List<BobbleHead> {
        // blockingGet blocks the calling thread. Any Exception becomes an empty list, so init and
        // the refresh callbacks do not throw from here.
        return try {
            BobbleHeadSDK.headManager.getCurrentHeadAllVariants(gender)
                .blockingGet()
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Updates the male heads list when SDK notifies of changes.
     */
    private fun refreshMaleHeads(tick: Long) {
        maleHeads = loadHeads(Gender.MALE.value)
    }

    /**
     * Updates the female heads list when SDK notifies of changes.
     */
    private fun refreshFemaleHeads(tick: Long) {
        femaleHeads = loadHeads(Gender.FEMALE.value)
    }

    /**
     * Updates the unisex heads list when SDK notifies of changes.
     */
    private fun refreshUnisexHeads(tick: Long) {
        // Passes null, whereas the initial load passed the unisex gender value.
        unisexHeads = loadHeads(null)
    }

    /**
     * Stores the count of SELF and FNF heads.
     */
    private fun setSelfAndFnfCount(count: Int) {
        selfAndFnfCount = count
    }

    /**
     * Stores the total count of all heads.
     */
    private fun setTotalCount(count: Int) {
        totalCount = count
    }

    /**
     * Returns the total count of all heads.
     */
    fun getTotalCount(): Int = totalCount

    /**
     * Checks if there are no heads at all.
     */
    fun isTotalCountEmpty(): Boolean = totalCount == 0

    /**
     * Checks if SELF or FNF heads exist.
     */
    fun hasSelfOrFnfHeads(): Boolean = selfAndFnfCount != 0
}
