/*
 * Creates optional feature implementations by class name through reflection, so callers work
 * whether or not those classes are packaged. Each Dependency pairs a class name with the
 * constructor parameter types to look up. The factory methods pass their arguments to newInstance,
 * which returns null instead of throwing. exists checks in advance whether a mapped class loads.
 */
package com.quadarix.bobblesdk.core

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.Keep

import com.quadarix.bobblesdk.core.interfaces.BobbleFSTTransliterator
import com.quadarix.bobblesdk.core.interfaces.ai_predictions.NativeDictionary
import com.quadarix.bobblesdk.core.interfaces.head.ChooseHeadView
import com.quadarix.bobblesdk.core.interfaces.head.HeadFloatingIcon
import com.quadarix.bobblesdk.core.interfaces.promotional_offers.BobblePromotionalOffersView
import com.quadarix.bobblesdk.core.utils.BLog

import java.util.Locale

/**
 * Keeps this object from being removed or renamed by code shrinking.
 */
@Keep
object DependencyResolver {
    /**
     * An empty array means the no-arg constructor; otherwise the types must match a public
     * constructor exactly and in order.
     */
    class Dependency(var className: String, var constructor: Array<Class<*>?> = arrayOf())

    private val TRANSLITERATION =
        Dependency("com.quadarix.bobbleapp.translitrationG2pfst.BobbleFSTTransliteratorImpl")
    private val CHOOSE_HEAD_VIEW =
        Dependency(
            "com.quadarix.bobblesdk.headcreation.custom.ChooseHeadViewImpl",
            arrayOf(Context::class.java, ChooseHeadView.ThemeParams::class.java)
        )
    private val BOBBLE_PROMOTIONAL_OFFERS_VIEW =
        Dependency(
            "com.quadarix.bobblesdk.promotional_offers.sdk.views.BobblePromotionalOffersViewImpl",
            arrayOf(Context::class.java, AttributeSet::class.java)
        )
    private val HEAD_FLOATING_ICON =
        Dependency(
            "com.quadarix.bobblesdk.headcreation.sdk.views.HeadFloatingIconImpl",
            arrayOf(Context::class.java)
        )
    /**
     * Long.TYPE and Boolean.TYPE match primitive parameters; the boxed arguments from
     * newNativeDictionary are unboxed when the constructor is invoked.
     */
    private val NATIVE_DICTIONARY =
        Dependency(
            "com.android.inputmethod.latin.NativeDictionaryImpl",
            arrayOf(
                String::class.java,
                java.lang.Long.TYPE,
                java.lang.Long.TYPE,
                java.lang.Boolean.TYPE,
                Locale::class.java,
                String::class.java
            )
        )
    /**
     * Only these four interfaces are known to exists; any other class, including
     * BobblePromotionalOffersView, makes exists return false.
     */
    private val IMPLEMENTATION_CLASS_MAP = mapOf(
        BobbleFSTTransliterator::class.java to TRANSLITERATION,
        ChooseHeadView::class.java to CHOOSE_HEAD_VIEW,
        HeadFloatingIcon::class.java to HEAD_FLOATING_ICON,
        NativeDictionary::class.java to NATIVE_DICTIONARY
    )

    @JvmStatic
    fun exists(classType: Class<*>): Boolean {
        val dependency = IMPLEMENTATION_CLASS_MAP[classType]
        if (dependency?.className != null) {
            return try {
                // Loading the class is the whole test; no instance is created, and any Exception
                // from loading yields false.
                Class.forName(dependency.className)
                true
            } catch (e: Exception) {
                false
            }
        }
        return false
    }

    @JvmStatic
    fun newChooseHeadView(context: Context, themeParams: ChooseHeadView.ThemeParams? = null): ChooseHeadView? {
        return newInstance(CHOOSE_HEAD_VIEW, context, themeParams)
    }

    /**
     * With no arguments the no-arg constructor is used, otherwise the one matching
     * dependency.constructor. A null argument still counts, so newChooseHeadView(context) passes
     * [context, null] and takes the two-parameter path. Any Exception is logged through BLog and
     * becomes null.
     */
    private fun <T> newInstance(dependency: Dependency, vararg objects: Any?): T? {
        return try {
            val c = Class.forName(dependency.className)
            if (objects.isEmpty()) {
                c.newInstance() as T?
            } else {
                c.getConstructor(*dependency.constructor).newInstance(*objects) as T?
            }
        } catch (e: Exception) {
            BLog.printStackTrace(e)
            null
        }
    }

    @JvmStatic
    fun newNativeDictionary(
        filename: String,
        offset: Long,
        length: Long,
        useFullEditDistance: Boolean,
        locale: Locale?,
        dictType: String
    ): NativeDictionary? {
        return newInstance(
            NATIVE_DICTIONARY,
            filename, offset, length, useFullEditDistance, locale, dictType
        )
    }

    /**
     * Returns the instance of a Kotlin object declaration with this name, or null if the class is
     * no object, cannot be loaded or the lookup throws.
     */
    fun <T> getObjectInstance(className: String): T? {
        return try {
            val c = Class.forName(className)
            c.kotlin.objectInstance as? T
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun newBobbleFSTTransliterator(): BobbleFSTTransliterator? {
        return newInstance(TRANSLITERATION)
    }

    @JvmStatic
    fun newBobblePromotionalOffersView(context: Context): BobblePromotionalOffersView? {
        // The null fills the AttributeSet parameter, so the two-argument constructor is chosen.
        return newInstance(BOBBLE_PROMOTIONAL_OFFERS_VIEW, context, null)
    }

    @JvmStatic
    fun newHeadFloatingIcon(context: Context): HeadFloatingIcon? {
        return newInstance(HEAD_FLOATING_ICON, context)
    }
}
