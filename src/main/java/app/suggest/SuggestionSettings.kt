/*
 * Holds a mutable top-level limit, starting at 5, reached from Java through the SuggestionSettings
 * class.
 */
@file:JvmName("SuggestionSettings")

package app.suggest

var limit : Int = 5
