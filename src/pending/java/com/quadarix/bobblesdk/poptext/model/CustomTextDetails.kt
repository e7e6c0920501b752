package com.quadarix.bobblesdk.poptext.model

import fb.c_2

/**
 * Position is nullable, so callers must handle details that carry no position.
 */
data class CustomTextDetails(
    @c_2("position")
    val position: Position?
)
