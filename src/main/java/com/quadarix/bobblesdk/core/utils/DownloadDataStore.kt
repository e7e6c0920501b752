/*
 * Persisted download flags in the "download_ds" store; parallel and priority downloading both
 * default to off.
 */
package com.quadarix.bobblesdk.core.utils

import com.quadarix.bobblesdk.core.prefs.BobbleDataStore

object DownloadDataStore : BobbleDataStore("download_ds") {

    val enableParallelDownload by booleanData("enableParallelDownload", false)

    val enablePriorityDownload by booleanData("enablePriorityDownload", false)

}
