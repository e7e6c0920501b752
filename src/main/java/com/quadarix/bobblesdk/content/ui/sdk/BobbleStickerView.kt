package com.quadarix.bobblesdk.content.ui.sdk

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet

import androidx.annotation.Keep

import com.quadarix.bobblesdk.content.ui.interfaces.InjectorFactory
import com.quadarix.bobblesdk.content.ui.views.CustomStickerPackView
import com.quadarix.bobblesdk.core.BobbleCoreSDK

/**
 * Public methods here only forward to the internal ones of CustomStickerPackView.
 */
class BobbleStickerView(
    context: Context,
    attrs: AttributeSet? = null
) : CustomStickerPackView(context, attrs) {
    /**
     * Forces a content reload.
     */
    fun reloadContent() {
        refreshPosition()
    }

    /**
     * Returns the ID of the currently visible content pack.
     */
    fun getContentPackId(): Int {
        return getContentPackIdInternal()
    }

    /**
     * Applies the builder's settings and starts the first content load.
     */
    fun setup(builder: StickerViewBuilder) {
        bindConfig(builder)
    }

    /**
     * True while a content pack is selected.
     */
    fun isPackSelected(): Boolean {
        return getContentPackIdInternal() != -1
    }

    /**
     * Sets a listener to be notified when the pack is deleted or changed.
     */
    fun setPackIdChangedListener(listener: PackIdChangedListener) {
        setPackIdChangedListenerInternal(listener)
    }

    class StickerViewBuilder {
        var injectorFactory: InjectorFactory? = null
        var extras: Bundle? = null
        @get:JvmName("isShowTitle")
        var showTitle = false
        /**
         * Read when the builder is created, so the core SDK must already hold an application
         * context.
         */
        var packageName: String? = BobbleCoreSDK.applicationContext.packageName
        @get:JvmName("isShowFooter")
        var showFooter = false
        @get:JvmName("isLoading")
        var loading: Boolean = false
            /**
             * Callers can read loading but only this class can change it.
             */
            private set
        var tags: List<String> = emptyList()
        var searchQuery = ""
        /**
         * packId and itemPosition both default to -1 until set.
         */
        var packId = -1
        var itemPosition = -1
    }

    interface PackIdChangedListener {
        fun onPackIdChanged(packId: Int)
        fun onHeadIconVisibilityChanged(headIconVisibility: Int)
    }

    @Keep
    class DeepLinkBuilder @Keep constructor(private val bundle: Bundle) {

        @Keep
        constructor() : this(Bundle())

        private var packId: Int? = null

        @Keep
        fun toBundle(): Bundle {
            // The pack id is written only after withPackId; the constructor bundle is returned, so
            // entries already in it are kept.
            packId?.let { bundle.putInt("deep_link_pack_id", it) }
            return bundle
        }

        fun withPackId(packId: Int): DeepLinkBuilder {
            this.packId = packId
            return this
        }
    }
}
