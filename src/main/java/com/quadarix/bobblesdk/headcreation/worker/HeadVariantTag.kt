/*
 * Exposes the simple class name of HeadVariantWorker as a tag constant.
 */
package com.quadarix.bobblesdk.headcreation.worker

internal val HEAD_VARIANT_WORKER_TAG: String = HeadVariantWorker::class.java.simpleName
