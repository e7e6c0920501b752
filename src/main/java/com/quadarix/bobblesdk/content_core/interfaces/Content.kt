package com.quadarix.bobblesdk.content_core.interfaces

import com.quadarix.bobblesdk.content_core.model.accessory.Accessory
import com.quadarix.bobblesdk.content_core.model.expression.Expression
import com.quadarix.bobblesdk.content_core.model.wig.Wig
import com.quadarix.bobblesdk.core.enums.Gender
import com.quadarix.bobblesdk.core.model.Tracker

/**
 * Base class defining core functionality for all content types
 */
abstract class Content(open val id: Int, val type: ContentType, open val gender: Gender = Gender.UNISEX) {

    abstract val contentType: String
    abstract val isOtfSupported: Boolean
    abstract val previewUrl: String?
    /**
     * Width-to-height ratio as a string, square unless a subclass overrides it.
     */
    open val aspectRatio = "1:1"

    open val impressionTrackers: List<Tracker>? = null
    open val rawResourcesUrl: String? = null
    open val shareText: String? = null
    open val shareTrackers: List<Tracker>? = null
    open val shareURL: String? = null
    open val accessories: List<Accessory>? = null
    open val expressions: List<Expression>? = null
    open val wigs: List<Wig>? = null

    enum class ContentType {
        ANIMATED, STATIC, VIDEO
    }

    /**
     * Class simple name plus id, so a subclass Foo with id 42 prints "Foo-42".
     */
    override fun toString(): String {
        return "${this.javaClass.simpleName}-${id}"
    }
}
