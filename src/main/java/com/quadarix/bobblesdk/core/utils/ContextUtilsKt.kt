/*
 * Context extensions that find the hosting AppCompatActivity, get a LayoutInflater, and check for
 * landscape orientation.
 */
package com.quadarix.bobblesdk.core.utils

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity

fun Context.getParentActivity(): AppCompatActivity? {
    var context: Context = this
    // Peels baseContext layers until an AppCompatActivity or a non-wrapper is reached. Returns
    // null if that context is not an AppCompatActivity.
    while (context is ContextWrapper && context !is AppCompatActivity && (this as ContextWrapper).baseContext != this) {
        context = context.baseContext
    }
    return context as? AppCompatActivity
}

fun Context.getLayoutInflater(): LayoutInflater {
    return LayoutInflater.from(this)
}

fun Context.isLandscape() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
