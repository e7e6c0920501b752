/*
 * A mood count stamped with its creation time. id and timestamp are declared in the body, so they
 * are left out of equals and copy.
 */
package com.quadarix.bobbleapp.roomDB.model

data class MoodData(var count: Int, var type: MoodType) {
    var id:Long=0
    var timestamp:Long=0
    init {
        timestamp=System.currentTimeMillis()
    }
    fun setTimestamp(){
        timestamp=System.currentTimeMillis()
    }
}
