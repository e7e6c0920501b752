/*
 * Common result shape: a BuggyModel list plus an optional token.
 */
package com.android.inputmethod.keyboard.gifMovies.data.models

import com.android.inputmethod.keyboard.gifMovies.model.BuggyModel

abstract class BuggyResponse {
    abstract val token: String?
    abstract val buggyList: List<BuggyModel>
}
