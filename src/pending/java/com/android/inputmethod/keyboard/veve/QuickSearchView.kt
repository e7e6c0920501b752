package com.android.inputmethod.keyboard.veve

const val HORIZONTAL_VARIANT: Int = 2

const val VERTICAL_VARIANT: Int = 1


const val VERTICAL_AD_COUNT = 3

const val HORIZONTAL_AD_COUNT = 5

const val VIEW_TAG = 1

/**
 * A top-level public constant, so any file importing this package sees it as TAG.
 */
const val TAG = "QuickSearchView"

const val MINIMUM_LENGTH_SMART_SEARCH = 1
