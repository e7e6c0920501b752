/*
 * Supplies ContentPreviewView instances to ViewRecyclerPool, passing poolSize through unchanged.
 * Each new view takes its parent's context, each reset calls the view's own onViewRecycled, and
 * isRecyclable accepts every view.
 */
package com.quadarix.bobblesdk.content

import android.view.ViewGroup

import com.quadarix.bobblesdk.content.sdk.ContentPreviewView
import com.quadarix.bobblesdk.content_core.util.ViewRecyclerPool

internal class ContentPreviewPool(poolSize: Int) : ViewRecyclerPool<ContentPreviewView>(poolSize) {

    override fun createView(parent: ViewGroup) = ContentPreviewView(parent.context)

    override fun resetView(view: ContentPreviewView) = view.onViewRecycled()

    // Every preview view can be recycled.
    override fun isRecyclable(view: ContentPreviewView) = true
}
