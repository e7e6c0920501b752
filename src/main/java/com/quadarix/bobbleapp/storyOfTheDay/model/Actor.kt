/*
 * Story actor in which every field may be absent and head details are nested.
 */
package com.quadarix.bobbleapp.storyOfTheDay.model

data class Actor(

    val id: Long?,

    val characterId: Long?,

    val isPrimary: Boolean?,

    val customHeadDetails: CustomHeadDetails?,

    val gender: String?
)
