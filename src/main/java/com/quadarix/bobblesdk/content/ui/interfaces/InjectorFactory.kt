/*
 * Subclasses build the item views for sticker packs, emoji, GIFs and pack banners from a pack id
 * and item position, and each method may return null. injectorFactoryCallbacks must be assigned
 * before it is read.
 */
package com.quadarix.bobblesdk.content.ui.interfaces

abstract class InjectorFactory {

    lateinit var injectorFactoryCallbacks: ItemPositionPredicate

    abstract fun createStickerPackView(contentPackId: Int, itemPos: Int): ContentItemView?
    abstract fun createEmojiView(contentPackId: Int, itemPos: Int): ContentItemView?
    abstract fun createGifView(contentPackId: Int, itemPos: Int): ContentItemView?
    abstract fun createPackBannerView(contentPackId: Int, itemPos: Int): ContentItemView?

    interface ItemPositionPredicate {
        fun isPositionVisible(position: Int): Boolean
    }
}
