/*
 * Builds one analytics event through chained calls and sends it through BobbleCoreSDK.logEvent.
 * The with* methods set the screen name, action, name and label. The addLabel* methods write
 * key/value pairs into one lazily created JSONObject that they all share. When no explicit label
 * is set, the string form of that object becomes the label in build and log, and logMultiple
 * always uses it. Subclasses can override log and the with* setters and read the object through
 * getJSONObject.
 */
package com.quadarix.bobblesdk.core.interfaces.logger

import com.quadarix.bobblesdk.core.BobbleCoreSDK
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

open class EventBuilder() {
    protected var enableDebugging = false
    private var screenName: String? = null
    private var eventAction: String? = null
    private var eventLabel: String? = null
    private var eventName: String? = null
    /**
     * Created on first use by getJSONObject and left null if no label parameter is ever added, in
     * which case the label falls back to an empty string.
     */
    protected var jsonObject: JSONObject? = null

    /**
     * Every single-value addLabelParam goes through here. A JSONException is printed and
     * swallowed, so the chain continues with the key unset. A null value removes any existing
     * entry for the key instead of storing JSON null.
     */
    private fun internalAddLabelParam(key: String, value: Any?) {
        try {
            getJSONObject().put(key, value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun addLabelParam(key: String, value: Float?): EventBuilder {
        internalAddLabelParam(key, value)
        return this@EventBuilder
    }

    fun addLabelParam(key: String, value: Long?): EventBuilder {
        internalAddLabelParam(key, value)
        return this@EventBuilder
    }

    fun addLabelParam(key: String, value: Int?): EventBuilder {
        internalAddLabelParam(key, value)
        return this@EventBuilder
    }

    fun addLabelParam(key: String, value: String?): EventBuilder {
        internalAddLabelParam(key, value)
        return this@EventBuilder
    }

    fun addLabelParam(key: String, value: Boolean?): EventBuilder {
        // Booleans are stored as numbers: true becomes 1, false becomes 0, and null is passed on
        // as null.
        internalAddLabelParam(key, value?.let { if (it) 1 else 0 })
        return this@EventBuilder
    }

    fun addLabelParam(key: String, jsonArray: JSONArray): EventBuilder {
        internalAddLabelParam(key, jsonArray)
        return this@EventBuilder
    }

    /**
     * Skips both null and the given default, so addLabelParam("count", 0, 0) adds nothing while a
     * value of 3 is stored.
     */
    fun addLabelParam(key: String, value: Int?, defaultValueToIgnore: Int): EventBuilder {
        if(value != null) {
            if (value != defaultValueToIgnore) {
                internalAddLabelParam(key, value)
            }
        }
        return this@EventBuilder
    }

    fun addLabelParam(key: String, value: String?, defaultValueToIgnore: String): EventBuilder {
        if(value != null) {
            if (value != defaultValueToIgnore) {
                internalAddLabelParam(key, value)
            }
        }
        return this@EventBuilder
    }

    /**
     * Maps each non-null item through function and stores the results as an array under key. A
     * null list leaves the object untouched.
     */
    fun <T, K> addLabelListParam(key: String, list: List<T>?, function: Function<T, K>): EventBuilder {
        if (list == null) {
            return this@EventBuilder
        }
        try {
            // The array is only created inside the loop, so an empty list leaves it null and the
            // put below removes key. A list holding only nulls yields an empty array.
            var jsonArray: JSONArray? = null
            list.forEach {
                if (jsonArray == null) {
                    jsonArray = JSONArray();
                }
                if (it != null) {
                    jsonArray!!.put(function.apply(it))
                }
            }
            getJSONObject().put(key, jsonArray)
        } catch (e: JSONException) {
        }
        return this@EventBuilder
    }


    /**
     * Stores the non-null elements of the set unchanged; their order in the array follows HashSet
     * iteration order.
     */
    fun <T> addLabelSetParam(key: String, set: HashSet<T>?): EventBuilder {
        if (set == null) {
            return this@EventBuilder
        }
        try {
            var jsonArray: JSONArray? = null
            set.forEach {
                if (jsonArray == null) {
                    jsonArray = JSONArray();
                }
                if (it != null) {
                    jsonArray!!.put(it)
                }
            }
            getJSONObject().put(key, jsonArray)
        } catch (e: JSONException) {
        }
        return this@EventBuilder
    }

    /**
     * Turns each non-null element into its own JSONObject filled by modifier.populate. A
     * JSONException from populate is caught here and skips the put, so no array is stored under
     * key.
     */
    @Throws(JSONException::class)
    open fun <T> addLabelSetParam(
        key: String,
        set: kotlin.collections.Set<T>?,
        modifier: JSONObjectModifier<T>
    ): EventBuilder {
        if (set == null) {
            return this@EventBuilder
        }
        try {
            var jsonArray: JSONArray? = null
            set.forEach {
                if (jsonArray == null) {
                    jsonArray = JSONArray();
                }
                if (it != null) {
                    jsonArray!!.put(JSONObject().also { itemJson ->
                        modifier.populate(it, itemJson)
                    })
                }
            }
            // createJSONObject returns the same shared object as getJSONObject.
            createJSONObject().put(key, jsonArray)
        } catch (e: JSONException) {
        }
        return this@EventBuilder
    }

    /**
     * Non-null items go into the array unchanged, and an empty list removes key.
     */
    fun <T> addLabelListParam(
        key: String,
        list: List<T>?
    ): EventBuilder {
        if (list == null) {
            return this@EventBuilder
        }
        try {
            var jsonArray: JSONArray? = null
            list.forEach {
                if (jsonArray == null) {
                    jsonArray = JSONArray();
                }
                if (it != null) {
                    jsonArray!!.put(it)
                }
            }
            getJSONObject().put(key, jsonArray)
        } catch (e: JSONException) {
        }
        return this@EventBuilder
    }

    fun <T> addLabelListParam(
        key: String,
        list: List<T>?,
        modifier: JSONObjectModifier<T>
    ): EventBuilder {
        if (list == null) {
            return this@EventBuilder
        }
        try {
            var jsonArray: JSONArray? = null
            list.forEach {
                if (jsonArray == null) {
                    jsonArray = JSONArray();
                }
                if (it != null) {
                    jsonArray!!.put(JSONObject().also { itemJson ->
                        modifier.populate(it, itemJson)
                    })
                }
            }
            getJSONObject().put(key, jsonArray)
        } catch (e: JSONException) {
        }
        return this@EventBuilder
    }

    /**
     * A null item adds nothing. Otherwise modifier fills a fresh nested object stored under key,
     * and a JSONException from populate drops it.
     */
    fun <T> addLabelObjectParam(
        key: String,
        item: T?,
        modifier: JSONObjectModifier<T>
    ): EventBuilder {
        if (item == null) {
            return this@EventBuilder
        }
        try {
            getJSONObject().put(
                key,
                JSONObject().also {
                    modifier.populate(item, it)
                })
        } catch (e: JSONException) {
        }
        return this@EventBuilder
    }

    /**
     * There is no null check here, so a nested object is always stored, and it stays {} if
     * modifier writes nothing.
     */
    fun addLabelObjectParam(key: String, modifier: JSONModifier): EventBuilder {
        try {
            getJSONObject().put(
                key,
                JSONObject().also {
                    modifier.populate(it)
                })
        } catch (e: JSONException) {
        }
        return this@EventBuilder
    }

    /**
     * Calling this creates the object, so after any call the label is at least {}.
     */
    protected fun getJSONObject(): JSONObject {
        if (this.jsonObject == null) {
            this.jsonObject = JSONObject()
        }
        return this.jsonObject!!
    }

    private fun createJSONObject(): JSONObject {
        if (this.jsonObject == null) {
            this.jsonObject = JSONObject()
        }
        return this.jsonObject!!
    }

    /**
     * Throws when withEventName was never called. Otherwise the label is the explicit one, else
     * the JSON parameters as a string, else an empty string.
     */
    @Throws(Exception::class)
    fun build(): EventData {
        val screenName = this.screenName
        val eventAction = this.eventAction
        val eventName = this.eventName ?: throw Exception("eventName cannot be null")
        val eventLabel = this.eventLabel ?: jsonObject?.toString() ?: ""
        return EventData(screenName, eventAction, eventName, eventLabel)
    }

    /**
     * An explicit label from withEventLabel wins, and any added parameters are then not sent.
     */
    open fun log() {
        BobbleCoreSDK.logEvent(
            this.screenName,
            this.eventAction,
            this.eventName,
            this.eventLabel ?: jsonObject?.toString() ?: ""
        )
    }

    /**
     * Always sends the JSON parameters as the label and ignores withEventLabel; with no parameters
     * the label is empty.
     */
    open fun logMultiple() {
        BobbleCoreSDK.logEvent(
            this.screenName,
            this.eventAction,
            this.eventName,
            this.jsonObject?.toString() ?: ""
        )
    }

    open fun withEventName(eventName: String): EventBuilder {
        this.eventName = eventName
        return this@EventBuilder
    }

    open fun withEventAction(eventAction: String): EventBuilder {
        this.eventAction = eventAction
        return this@EventBuilder
    }

    open fun withEventLabel(eventLabel: String?): EventBuilder {
        this.eventLabel = eventLabel
        return this@EventBuilder
    }

    open fun withScreenName(screenName: String): EventBuilder {
        this.screenName = screenName
        return this@EventBuilder
    }

    fun enableDebugging(): EventBuilder {
        this.enableDebugging = true
        return this@EventBuilder
    }

    /**
     * Adds session_id only when keyboardView is non-null, and passes the flag to getSessionId.
     */
    fun withSessionId(keyboardView: Boolean?): EventBuilder {
        keyboardView?.let {
            internalAddLabelParam(
                "session_id",
                BobbleCoreSDK.appController.getSessionId(it)
            )
        }
        return this@EventBuilder
    }

    fun withPackageName(keyboardView: Boolean?): EventBuilder {
        keyboardView?.let {
            internalAddLabelParam(
                "package_name",
                BobbleCoreSDK.getCurrentPackageName(it)
            )
        }
        return this@EventBuilder
    }

    /**
     * Returned by build; eventName is non-null because build rejects a missing name.
     */
    data class EventData(
        val screenName: String?,
        val eventAction: String?,
        val eventName: String,
        val eventLabel: String?
    )
}
