package collections

import ol.CompactList
import yk.Scope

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

fun filterScopes(scopes: Iterable<Scope?>): CompactList<Scope> {
    return scopes.filterTo(CompactList()) { it != null && it !== Scope.EMPTY }
}
