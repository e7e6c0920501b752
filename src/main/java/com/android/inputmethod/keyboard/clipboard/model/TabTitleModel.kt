/*
 * Holds a tab's display name, numeric id and provider name.
 */
package com.android.inputmethod.keyboard.clipboard.model

data class TabTitleModel (var name:String,var id:Int,var providerName:String)
