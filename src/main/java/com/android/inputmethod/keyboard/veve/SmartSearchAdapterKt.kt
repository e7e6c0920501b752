/*
 * View-type codes that SmartSearchAdapter returns from getItemViewType for String rows and ad
 * rows.
 */
package com.android.inputmethod.keyboard.veve

const val TYPE_STRING = 2
const val TYPE_DUMMY_ADS = 3
