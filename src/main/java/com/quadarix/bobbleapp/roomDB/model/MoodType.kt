/*
 * The three mood kinds a MoodData count can be tagged with.
 */
package com.quadarix.bobbleapp.roomDB.model

enum class MoodType {
    HAPPY, ROMANTIC, SAD
}
