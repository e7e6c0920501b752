/*
 * Wraps a server head with optional local file paths, validating the head and deleting those files
 * in the background.
 */
package com.quadarix.bobblesdk.headcreation.model.api

import com.quadarix.bobblesdk.headcreation.utils.HeadFileUtils
import io.reactivex.Single
import java.io.File
import io.reactivex.schedulers.Schedulers

/**
 * @suppress
 **/
class HeadResponse(val head: ApiHead?) {

    var localHeadPath: File ?= null
    var localRawImagePath: File ?= null

    /**
     * Deletes the locally stored head and raw image files
     */
    fun discard(){
        // Deletion runs on the IO scheduler and returns at once, so the files may still exist when
        // discard returns.
        Single.fromCallable {
            localHeadPath?.let { HeadFileUtils.deleteFile(it) }
            localRawImagePath?.let { HeadFileUtils.deleteFile(it) }
        }.subscribeOn(Schedulers.io()).subscribe()
    }

    fun validate(): Boolean {
        head ?: return false
        return head.validate()
    }
}
