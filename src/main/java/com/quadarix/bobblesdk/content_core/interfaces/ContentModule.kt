package com.quadarix.bobblesdk.content_core.interfaces

import com.quadarix.bobblesdk.core.interfaces.BobbleModule

abstract class ContentModule : BobbleModule() {

    // object by which we can export these contents to any supported format or save to disk
    abstract fun newContentRenderingInstance(): ContentRenderer

    /**
     * Does nothing by default; override when the module keeps cached content to clear.
     */
    open fun cleanCache(){

    }
}
