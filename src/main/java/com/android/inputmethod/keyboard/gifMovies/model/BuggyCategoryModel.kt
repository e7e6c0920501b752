/*
 * Base shape for a category: a non-null id and name that subclasses supply.
 */
package com.android.inputmethod.keyboard.gifMovies.model

abstract class BuggyCategoryModel {
    abstract val categoryId: String
    abstract val categoryName: String
}
