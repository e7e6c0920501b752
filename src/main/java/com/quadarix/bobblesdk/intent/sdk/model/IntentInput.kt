/*
 * Holds captured text with its app package, field type and required input source.
 */
package com.quadarix.bobblesdk.intent.sdk.model

data class IntentInput(
    val packageName: String? = null,
    var input: String? = null,
    val fieldType: FieldType? = null,
    val inputSource: InputSource
)
