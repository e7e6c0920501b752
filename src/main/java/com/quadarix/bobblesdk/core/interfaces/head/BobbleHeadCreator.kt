/*
 * Provides an abstract entry point that launches a head-creation screen through a builder from
 * newBuilder. The setters store the screen name, deep link, keyboard flag, initial source and an
 * extra bundle, and return the same builder so calls can be chained. Subclasses read these
 * protected fields when they build the Intent or start the activity, so the setters must run
 * before startActivity, startActivityForResult or getIntent.
 */
package com.quadarix.bobblesdk.core.interfaces.head

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.quadarix.bobblesdk.core.enums.KeyboardDeepLink

abstract class BobbleHeadCreator {
    enum class InitialSource {
        CAMERA,
        GALLERY
    }

    abstract fun newBuilder(context: Context): Builder

    abstract class Builder(protected val context: Context) {
        protected var screenName: String? = null
        @KeyboardDeepLink
        protected var keyboardDeepLink: Int? = null
        protected var isKeyboardView = false
        /**
         * Stays CAMERA unless setInitialSource is called.
         */
        protected var initialSource = InitialSource.CAMERA
        protected var bundle: Bundle? = null
        abstract fun startActivity()
        abstract fun startActivityForResult(activity: Activity, requestCode: Int)
        abstract fun startActivityForResult(fragment: Fragment, requestCode: Int)

        /**
         * Holds one bundle, so a second call replaces the first one.
         */
        fun withAdditionalBundle(bundle: Bundle) : Builder{
            this.bundle = bundle
            return this
        }

        fun setScreenName(screenName: String): Builder {
            this.screenName = screenName
            return this
        }

        fun setKeyboardDeepLink(@KeyboardDeepLink keyboardDeepLink: Int?): Builder {
            this.keyboardDeepLink = keyboardDeepLink
            return this
        }

        fun setKeyboardView(isKeyboardView: Boolean): Builder {
            this.isKeyboardView = isKeyboardView
            return this
        }

        fun setInitialSource(initialSource: InitialSource): Builder{
            this.initialSource = initialSource
            return this
        }

        abstract fun getIntent(): Intent
    }
}
