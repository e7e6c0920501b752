package com.quadarix.bobblesdk.headcreation.exceptions

/**
 * The server refused to create the head with an error code that has no exception of its own; the
 * code is the message.
 */
class ServerHeadCreationException(errorCode: String?) : HeadCreationException(msg = "$errorCode")
