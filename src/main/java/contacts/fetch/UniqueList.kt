/*
 * An ArrayList that rejects elements already present by equals, found with a linear contains scan
 * on each insertion.
 */
package contacts.fetch

class UniqueList<T> : ArrayList<T>() {
    override fun add(element: T): Boolean {
        if (contains(element)) return false
        return super.add(element)
    }

    /**
     * Each element goes through add, so repeats within the incoming collection are dropped too.
     * Returns true if at least one element was added.
     */
    override fun addAll(elements: Collection<T>): Boolean {
        var modified = false
        elements.forEach {
            if (add(it)) {
                modified = true
            }
        }
        return modified
    }

    /**
     * A duplicate is ignored silently, with no exception and no shifting of elements.
     */
    override fun add(index: Int, element: T) {
        if (contains(element)) return
        return super.add(index, element)
    }

    fun rawSize() = super.size

    fun rawRemove(index: Int) = super.removeAt(index)

    override val size: Int
        get() = rawSize()

    override fun removeAt(index: Int): T {
        return rawRemove(index)
    }
}
