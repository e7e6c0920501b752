package com.quadarix.bobblesdk.headcreation.exceptions

/**
 * @suppress
 **/
class GenericHeadCreationException(msg: String): HeadCreationException(msg = msg)
