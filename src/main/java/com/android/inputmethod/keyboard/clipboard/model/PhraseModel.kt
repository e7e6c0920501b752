/*
 * Holds one phrase with an id, a temp value, a nullable timestamp, and default and local flags.
 * Only the phrase text counts for data class equality and copy.
 */
package com.android.inputmethod.keyboard.clipboard.model

/**
 * Phrase model class to manage phrases
 */
data class PhraseModel(var phrase: String = "") {
    var id: Long = 0L;
    var temp : Int = 0;
    var timestamp : Long? =  System.currentTimeMillis();
    var isDefault = false

    constructor(phrase: String, temp: Int, timestamp: Long?) : this(phrase) {
        this.phrase = phrase;
        this.temp = temp;
        this.timestamp = timestamp;
    };

    /**
     * Stamps the current time, unlike the constructor above, which keeps the given timestamp even
     * when it is null.
     */
    constructor(id: Long, phrase: String) : this(phrase) {
        this.id = id;
        this.phrase = phrase;
        setTimestamp();
    };

    var isLocal : Boolean  = false;

    fun setTimestamp() {
        timestamp = System.currentTimeMillis();
    }

}
