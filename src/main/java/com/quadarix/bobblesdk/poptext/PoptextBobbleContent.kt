/*
 * Wraps a pop-text style model and its text as static, unisex content whose id is the model's
 * style id.
 */
package com.quadarix.bobblesdk.poptext

import com.quadarix.bobblesdk.content_core.interfaces.Content
import com.quadarix.bobblesdk.core.enums.Gender
import com.quadarix.bobblesdk.poptext.model.PopTextModelItem

class PoptextBobbleContent(
    val popTextModel: PopTextModelItem, val otfText: String, override val isOtfSupported: Boolean = true
) : Content(popTextModel.styleId, Content.ContentType.STATIC, Gender.UNISEX) {

    override val contentType: String = "poptext"
    override val previewUrl: String? = null
    /**
     * Both tracker getters read from the model each time they are called.
     */
    override val impressionTrackers get() = popTextModel.impressionTrackers
    override val shareTrackers get() = popTextModel.shareTrackers
}
