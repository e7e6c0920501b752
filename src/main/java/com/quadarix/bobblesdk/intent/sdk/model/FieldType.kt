package com.quadarix.bobblesdk.intent.sdk.model

/*
* Check this to get more details about fieldInputType and fieldIMEOptions
* https://developer.android.com/reference/android/text/InputType
* https://developer.android.com/reference/android/view/inputmethod/EditorInfo
* */
data class FieldType(
    val fieldInputType: Int,
    val fieldIMEOptions: Int
)
