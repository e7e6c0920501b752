/*
 * Holds an intent input together with a nullable intent output and a nullable App as one
 * data-class value.
 */
package com.quadarix.super_app_module.sdk.model

import com.quadarix.bobblesdk.intent.sdk.model.IntentInput
import com.quadarix.bobblesdk.intent.sdk.model.IntentOutput
import com.quadarix.super_app_module.data.models.App

data class SuperAppOutput(
    val intentInput: IntentInput,
    val intentOutput: IntentOutput?,
    val superApp: App?
)
