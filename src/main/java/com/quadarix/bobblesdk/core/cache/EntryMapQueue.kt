/*
 * Indexes cache entries by key in a TreeMap and orders the same entry objects by last use in a
 * TreeSet, so poll yields the least recently used entry. Every method locks on the instance, so
 * both views change together.
 */
package com.quadarix.bobblesdk.core.cache

import java.util.TreeMap
import java.util.TreeSet

class EntryMapQueue {

    private val treeSet: TreeSet<DiskLruFileCache.Entry> = TreeSet()
    private val map: TreeMap<String, DiskLruFileCache.Entry> = TreeMap()

    fun add(key: String, value: DiskLruFileCache.Entry) {
        synchronized(this) {
            map[key] = value
            treeSet.add(value)
        }
    }

    fun forEach(callback: (DiskLruFileCache.Entry) -> Unit) = synchronized(this) {
        map.entries.forEach { callback(it.value) }
    }

    fun get(key: String) = synchronized(this) {
        map[key]
    }

    fun poll(): DiskLruFileCache.Entry? = synchronized(this) {
        val entry = treeSet.pollFirst()
        if (entry != null) {
            map.remove(entry.key)
        } else null
    }

    fun remove(key: String) = synchronized(this) {
        val entry = map.remove(key)
        if (entry != null) {
            treeSet.remove(entry)
        }
    }

    /**
     * Callers change lastUsed before this call, so the set's compareTo may no longer find the
     * entry; it is removed by identity scan and reinserted at its new place.
     */
    fun update(value: DiskLruFileCache.Entry) {
        synchronized(this) {
            treeSet.removeIf { it === value }
            treeSet.add(value)
        }
    }

    fun contains(key: String): Boolean = synchronized(this) {
        map.containsKey(key)
    }
}
