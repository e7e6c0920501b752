package com.quadarix.bobblesdk.headcreation.screens

import android.net.Uri
import com.quadarix.bobblesdk.core.interfaces.head.BobbleHeadCreator
import com.quadarix.bobblesdk.headcreation.pojo.HeadCreationSession

/**
 * Screens of the head creation flow read session state through state and report user actions
 * through these calls.
 */
interface HeadCreationCallbacks {
    val state: HeadCreationSession

    fun onContinue()

    fun onRetry()

    fun onImageSelected(uri: Uri)

    fun onCameraClick()

    fun onSkip()

    fun onDone()

    fun onErrorShown()

    val isDeferred: Boolean

    fun onReset()

    val initialSource: BobbleHeadCreator.InitialSource?

    fun onValueSelected(value: String)

    fun onOptionChosen(option: String)

    fun setGenderMale(isGenderMale: Boolean)

    fun onImagePicked(uri: Uri)

    fun onBack()
}
