/*
 * Wraps a Jetpack Preferences DataStore, named by the constructor argument, in typed accessors for
 * single keys. Each factory returns a Lazy holder. On first access the holder binds to the
 * DataStore of BobbleCoreSDK.applicationContext and builds a typed key. put and clearKey edit that
 * key, and getFlow streams its value. getOnce takes the first emission, and the Rx members bridge
 * the flow to RxJava 2. ComplexData keeps any type T as JSON text through a Moshi adapter and
 * falls back to a computed default.
 */
package com.quadarix.bobblesdk.core.prefs

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.squareup.moshi.Moshi
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.utils.BLog
import io.reactivex.Observable
import io.reactivex.Single
import java.lang.reflect.Type
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.rx2.rxSingle

/**
 * @param name name of the datastore
 */
open class BobbleDataStore (name: String) {

    /**
     * The delegate belongs to this instance and builds its DataStore once, on first use. Two live
     * instances with the same name would open two DataStores on one file, which DataStore rejects,
     * so use at most one instance per name.
     */
    val Context.dataStore by preferencesDataStore(name = name)

    /**
     * Because the holder is built lazily, BobbleCoreSDK.applicationContext is only read on first
     * use, and it must be set by then.
     */
    fun stringData(key: String, defaultValue: String?): Lazy<StringData> = lazy {
        StringData(dataStore = BobbleCoreSDK.applicationContext.dataStore, key = key, defaultValue = defaultValue)
    }

    class StringData(val dataStore: DataStore<Preferences>, key: String, val defaultValue : String?) {

        val dataKey = stringPreferencesKey(key)

        suspend fun put(value: String) {
            dataStore.edit {
                it[dataKey] = value
            }
        }

        /**
         * A missing key maps to null, not to defaultValue. The default is emitted only when
         * reading the store throws, and after that emission the flow completes.
         */
        fun getFlow(): Flow<String?> {
            return dataStore.data.map {
                it[dataKey]
            }.catch {
                emit(defaultValue)
            }
        }

        suspend fun getOnce(): String? = getFlow().first()

        /**
         * The Single fails with NullPointerException whenever the first emission is null, for
         * example when the key is absent and the flow did not fail.
         */
        fun getOnceRx(): Single<String> = rxSingle { getFlow().first() ?: throw NullPointerException() }

        suspend fun clearKey() {
            dataStore.edit {
                it.remove(dataKey)
            }
        }

        /**
         * filterNotNull drops states where the key is absent, so subscribers see nothing until a
         * value is written. Each read of this property builds a new Observable.
         */
        val rxObservable: Observable<String>
            get() = getFlow().filterNotNull().asObservable()

    }

    fun booleanData(key: String, defaultValue: Boolean?): Lazy<BooleanData> = lazy {
        BooleanData(dataStore = BobbleCoreSDK.applicationContext.dataStore, key = key, defaultValue = defaultValue)
    }

    /**
     * Works like StringData for Boolean values, but offers no Single accessor.
     */
    class BooleanData(val dataStore: DataStore<Preferences>, key: String, val defaultValue : Boolean?) {

        val dataKey = booleanPreferencesKey(key)

        suspend fun put(value: Boolean) {
            dataStore.edit {
                it[dataKey] = value
            }
        }

        fun getFlow(): Flow<Boolean?> {
            return dataStore.data.map {
                it[dataKey]
            }.catch {
                emit(defaultValue)
            }
        }

        suspend fun getOnce(): Boolean? = getFlow().first()


        val rxObservable: Observable<Boolean>
            get() = getFlow().filterNotNull().asObservable()


    }

    /**
     * Helper function to retrieve string data with complex JSON values using moshi to
     * convert data class T to String and back
     *
     * @param key reference key
     * @param defaultValue default value to be returned if no value found
     */
    inline fun <reified T> Type.complexData(key: String, noinline defaultValue: suspend () -> T, moshi: Moshi = BobbleCoreSDK.moshi): Lazy<BobbleDataStore.ComplexData<T>> = lazy {
        // The receiver Type goes to Moshi unchanged, so it must describe T. The suspend default is
        // run again each time a fallback is needed.
        ComplexData(BobbleCoreSDK.applicationContext.dataStore, key, defaultValue, this, moshi)
    }

    /**
     * Helper function to retrieve string data with complex JSON values using moshi to
     * convert data class T to String and back
     *
     * @param key reference key
     * @param defaultValue default value to be returned if no value found
     */
    @OptIn(ExperimentalStdlibApi::class)
    inline fun <reified T> complexData(key: String, defaultValue: T, moshi: Moshi = BobbleCoreSDK.moshi): Lazy<BobbleDataStore.ComplexData<T>> = lazy {
        // typeOf<T>().javaType builds the Moshi type from the reified T, keeping generic arguments
        // such as List<String>. javaType is experimental, which is why the opt-in is needed.
        ComplexData(BobbleCoreSDK.applicationContext.dataStore, key, { defaultValue }, typeOf<T>().javaType, moshi)
    }

    inline fun <reified T> Type.complexData(key: String, defaultValue: T, moshi: Moshi = BobbleCoreSDK.moshi): Lazy<BobbleDataStore.ComplexData<T>> = lazy {
        ComplexData(BobbleCoreSDK.applicationContext.dataStore, key, { defaultValue }, this, moshi)
    }

    @OptIn(ExperimentalStdlibApi::class)
    inline fun <reified T> complexData(key: String, defaultValue: String?, moshi: Moshi = BobbleCoreSDK.moshi): Lazy<BobbleDataStore.ComplexData<T>> = lazy {
        // Here defaultValue is JSON text, not a T. Naming the arguments picks the secondary
        // constructor, and getDefault parses that text later.
        ComplexData<T>(BobbleCoreSDK.applicationContext.dataStore, key, typeOf<T>().javaType, defaultValue = defaultValue, moshi = moshi)
    }

    class ComplexData<T>(val dataStore: DataStore<Preferences>, val key: String, val defaultValue: suspend () -> T, val type: Type, val moshi: Moshi) {

        val dataKey = stringPreferencesKey(key)

        /**
         * Only the secondary constructor sets this field. When it is non-null, getDefault tries to
         * parse it before calling defaultValue.
         */
        var defaultJsonValue: String? = null

        @Suppress("UNCHECKED_CAST")
        constructor(dataStore: DataStore<Preferences>, key: String, type: Type, defaultValue: String?, moshi: Moshi) : this(dataStore, key, { null as T }, type, moshi) {
            defaultJsonValue = defaultValue
        }

        /**
         * The text is stored without checks. If it is malformed, getFlow fails to parse it, emits
         * getDefault() and ends.
         */
        suspend fun put(value: String) {
            dataStore.edit {
                it[dataKey] = value
            }
        }

        fun getFlow(): Flow<T> {
            return dataStore.data.map {
                it[dataKey]
            }.map { json ->
                json?.let { moshi.adapter<T>(type).fromJson(it) } ?: getDefault()
            }.catch {
                // This catches both store read errors and Moshi parse errors. The flow emits the
                // default once and then completes.
                emit(getDefault())
            }
        }
        suspend fun getOnce(): T = getFlow().first()

        suspend fun put(value: T): Unit {
            try {
                // Serializing before the edit means a serialization failure leaves the stored
                // value as it was. Every exception here, including a failed edit, is printed and
                // not rethrown.
                val json = moshi.adapter<T>(type).toJson(value)
                dataStore.edit {
                    it[dataKey] = json
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Parses stored JSON with the given Moshi. getDefault still uses the constructor's moshi
         * for defaultJsonValue.
         */
        suspend fun getOnce(moshi: Moshi): T = moshi.getFlow().first()

        private fun Moshi.getFlow(): Flow<T> {
            return dataStore.data.map {
                it[dataKey]
            }.map { json ->
                json?.let { adapter<T>(type).fromJson(it) } ?: getDefault()
            }.catch {
                emit(getDefault())
            }
        }

        suspend fun clearKey() {
            dataStore.edit {
                it.remove(dataKey)
            }
        }

        /**
         * Runs on Dispatchers.IO and parses defaultJsonValue on every call. If that field is null
         * or parses to null, defaultValue() is invoked instead.
         */
        suspend fun getDefault(): T = withContext(Dispatchers.IO) {
            var tempValue: T? = null
            defaultJsonValue?.let {
                tempValue = moshi.adapter<T>(type).fromJson(it)
            }
            tempValue ?: defaultValue()
        }

        /**
         * Null results from getFlow are filtered out, so a missing value with a null default emits
         * nothing.
         */
        val rxObservable: Observable<T>
        get() = getFlow().filterNotNull().asObservable() as Observable<T>
    }

    fun intData(key: String, defaultValue: Int?): Lazy<IntData> = lazy {
        IntData(BobbleCoreSDK.applicationContext.dataStore, key = key, defaultValue = defaultValue)
    }

    /**
     * Unlike the other holders, this one keeps its DataStore private.
     */
    class IntData(private val dataStore: DataStore<Preferences>, key: String, val defaultValue : Int?) {

        val dataKey = intPreferencesKey(key)

        suspend fun put(value: Int) {
            dataStore.edit {
                it[dataKey] = value
            }
        }

        fun getFlow(): Flow<Int?> {
            return dataStore.data.map {
                it[dataKey]
            }.catch {
                // Logs the caught error under TAG before falling back to defaultValue.
                BLog.d(TAG, "catch", it)
                emit(defaultValue)
            }
        }
        suspend fun getOnce(): Int? = getFlow().first()

        suspend fun clearKey() {
            dataStore.edit {
                it.remove(dataKey)
            }
        }

        /**
         * Throws NullPointerException inside the Single when getOnce returns null, for example
         * when the key is absent.
         */
        fun getRxSingle(): Single<Int> = rxSingle { getOnce() ?: throw NullPointerException() }

        val rxObservable: Observable<Int>
            get() = getFlow().filterNotNull().asObservable()
    }

    fun longData(key: String, defaultValue: Long?): Lazy<LongData> = lazy {
        LongData(BobbleCoreSDK.applicationContext.dataStore, key = key, defaultValue = defaultValue)
    }

    /**
     * Works like IntData for Long values, with getOnceRx as its Single accessor.
     */
    class LongData(val dataStore: DataStore<Preferences>, key: String, val defaultValue : Long?) {

        val dataKey = longPreferencesKey(key)

        suspend fun put(value: Long) {
            dataStore.edit {
                it[dataKey] = value
            }
        }

        fun getFlow(): Flow<Long?> {
            return dataStore.data.map {
                it[dataKey]
            }.catch {
                emit(defaultValue)
            }
        }
        suspend fun getOnce(): Long? = getFlow().first()

        suspend fun clearKey() {
            dataStore.edit {
                it.remove(dataKey)
            }
        }

        /**
         * Fails with NullPointerException when the first emission is null.
         */
        fun getOnceRx(): Single<Long> = rxSingle { getFlow().first() ?: throw NullPointerException() }

        val rxObservable: Observable<Long>
            get() = getFlow().filterNotNull().asObservable()
    }

    fun stringSetData(key: String, defaultValue: Set<String>?): Lazy<StringSetData> = lazy {
      StringSetData(BobbleCoreSDK.applicationContext.dataStore, key = key, defaultValue = defaultValue)
    }

    /**
     * The whole set is replaced on each put. Nothing here merges a new set with the stored one.
     */
    class StringSetData(val dataStore: DataStore<Preferences>, key: String, val defaultValue : Set<String>?) {

        val dataKey = stringSetPreferencesKey(key)

        suspend fun put(value: Set<String>) {
            dataStore.edit {
                it[dataKey] = value
            }
        }

        fun getFlow(): Flow<Set<String>?> {
            return dataStore.data.map {
                it[dataKey]
            }.catch {
                // Logs the error before emitting defaultValue, which may itself be null.
                BLog.d(TAG, "catch", it)
                emit(defaultValue)
            }
        }
        suspend fun getOnce(): Set<String>? = getFlow().first()

        suspend fun clearKey() {
            dataStore.edit {
                it.remove(dataKey)
            }
        }

        val rxObservable: Observable<Set<String>>
            get() = getFlow().filterNotNull().asObservable()
    }

    fun floatData(key: String, defaultValue: Float?): Lazy<FloatData> = lazy {
        FloatData(BobbleCoreSDK.applicationContext.dataStore, key = key, defaultValue = defaultValue)
    }

    /**
     * Works like the other primitive holders. A missing key reads as null, and defaultValue
     * appears only on a read error.
     */
    class FloatData(val dataStore: DataStore<Preferences>, key: String, val defaultValue : Float?) {

        val dataKey = floatPreferencesKey(key)
        suspend fun put(value: Float) {
            dataStore.edit {
                it[dataKey] = value
            }
        }

        fun getFlow(): Flow<Float?> {
            return dataStore.data.map {
                it[dataKey]
            }.catch {
                emit(defaultValue)
            }
        }
        suspend fun getOnce(): Float? = getFlow().first()

        suspend fun clearKey() {
            dataStore.edit {
                it.remove(dataKey)
            }
        }

        val rxObservable: Observable<Float>
            get() = getFlow().filterNotNull().asObservable()
    }

    companion object {
        /**
         * Log tag used by the catch blocks of IntData and StringSetData.
         */
        const val TAG = "BobbleDataStore"
    }
}
