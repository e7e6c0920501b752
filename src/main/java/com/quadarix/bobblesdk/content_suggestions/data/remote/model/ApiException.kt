/*
 * Wraps a nullable error body in an IOException whose message joins its errorCode and
 * errorMessage.
 */
package com.quadarix.bobblesdk.content_suggestions.data.remote.model

import java.io.IOException

internal data class ApiException(
    private val error: ApiExceptionBody?
    ) : IOException("${error?.errorCode} ${error?.errorMessage}")
