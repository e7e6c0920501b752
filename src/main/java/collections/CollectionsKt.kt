package collections

fun <T> mergeCollections(existing: Collection<T>?, collection: Collection<T>): Collection<T>? {
    // Empty input returns existing as is, which may still be null.
    if (collection.isEmpty()) return existing
    if (existing == null) return collection

    // A LinkedHashSet argument is changed in place and returned; any other collection is copied
    // into a new set, so duplicates drop and order is kept.
    if (existing is LinkedHashSet<*>) {
        (existing as LinkedHashSet<T>).addAll(collection)
        return existing
    } else {
        val newSet = LinkedHashSet(existing)
        newSet.addAll(collection)
        return newSet
    }
}

/** The scopes that are neither null nor the given empty scope, in order. */
fun <S : Any> filterScopes(scopes: Iterable<S?>, empty: S): ArrayList<S> {
    return scopes.filterNotNull().filterTo(ArrayList()) { it !== empty }
}
