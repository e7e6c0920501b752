/*
 * Exposes the simple class name of HeadSyncDeleteWorker as a tag constant.
 */
package com.quadarix.bobblesdk.headcreation.worker

internal val HEAD_SYNC_DELETE_WORKER_TAG: String = HeadSyncDeleteWorker::class.java.simpleName
