package com.quadarix.bobblesdk.headcreation.exceptions

/**
 * A failed head creation. msg is the error name logged for it; the cause, when there is one, gives
 * the raw message, and httpStatus is the server's status code when the server refused.
 */
open class HeadCreationException(cause: Throwable? = null, msg: String = cause?.message ?: "head_creation_failed") :
    Exception(msg, cause) {

    var httpStatus: Int? = null

    val rawMessage: String?
        get() = cause?.message
}
