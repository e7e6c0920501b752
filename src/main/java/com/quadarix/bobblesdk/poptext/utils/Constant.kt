/*
 * Shared constants: a 500 ms download timeout and the module's name and content type.
 */
package com.quadarix.bobblesdk.poptext.utils

const val OTF_DOWNLOAD_TIMEOUT_IN_MILLIS = 500L
const val MODULE_NAME = "poptext"
const val MODULE_CONTENT_TYPE= "poptext"
