/*
 * Carries an offset and a limit for requesting one page of results.
 */
package com.quadarix.bobblesdk.content_core.model

data class PaginationParams(val offset: Int, val limit: Int) {

}
