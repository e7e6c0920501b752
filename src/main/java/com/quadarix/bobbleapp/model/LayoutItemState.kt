package com.quadarix.bobbleapp.model

import com.quadarix.bobbleapp.roomDB.model.LayoutsModel

/**
 * A keyboard layout in the layout picker and whether the user has it switched on.
 */
class LayoutItemState(
    val id: Long,
    val layoutsModel: LayoutsModel,
    var selectedState: Boolean
)
