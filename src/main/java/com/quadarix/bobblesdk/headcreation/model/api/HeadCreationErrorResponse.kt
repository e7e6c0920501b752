package com.quadarix.bobblesdk.headcreation.model.api

/**
 * @suppress
 **/
data class HeadCreationErrorResponse(
    val errorCode: String
)
