/*
 * Holds a match's time and venue as mutable, reassignable strings.
 */
package com.quadarix.bobbleapp.model.CricketMatch

data class MatchDetails(var matchTime: String, var matchVenue: String)
