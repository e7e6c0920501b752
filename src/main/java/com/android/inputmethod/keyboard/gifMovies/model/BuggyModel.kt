/*
 * Base shape for one GIF item, in which gifId is the only non-null abstract property.
 */
package com.android.inputmethod.keyboard.gifMovies.model

abstract class BuggyModel {
    abstract val url: String?
    abstract val gifId: String
    abstract val fixedWidth: FixedWidth?
    abstract val buggyUrl: String?
    abstract val provider: String?
    @Transient
    var approxPageNumber: Int = 0
}
