/*
 * Picks a thread count for parallel computation from half the processor cores, and scales it down
 * when RAM is low.
 */
package com.quadarix.bobblesdk.core.executor

import android.app.ActivityManager
import android.content.Context
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.utils.BLog
import kotlin.math.ceil

fun optimalThreadCountForComputationalParallelism(): Int {
    val cores = Runtime.getRuntime().availableProcessors()
    BLog.d("Multithreading", "No of cores: $cores")
    val cpuBasedThreadCount: Int = cores / 2
    val ram: Float
    val activityManager =
        BobbleCoreSDK.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val memoryInfo = ActivityManager.MemoryInfo()
    activityManager.getMemoryInfo(memoryInfo)
    // Total memory in GiB, rounded up.
    ram = ceil(memoryInfo.totalMem / (1024f * 1024f * 1024f))
    BLog.d("Multithreading", "RAM size: ${ram}GB")
    var memoryThreadCount = cpuBasedThreadCount
    // Having more threads than GiB halves the count again, rounding up: 8 cores and 3 GiB give 4,
    // then 2.
    if (cpuBasedThreadCount > ram) {
        memoryThreadCount = ceil(cpuBasedThreadCount / 2.0).toInt()
    }

    // The floor of 2 means one or two cores still yield two threads.
    return memoryThreadCount.coerceAtLeast(2)
}
