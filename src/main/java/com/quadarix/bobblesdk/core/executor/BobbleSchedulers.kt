/*
 * Hands out RxJava schedulers: the standard IO and main-thread ones, plus content and common
 * schedulers that wrap executors from BobbleCore's executorSupplier.
 */
package com.quadarix.bobblesdk.core.executor

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object BobbleSchedulers {

    /**
     * Built during object initialisation, so the first call to any method here, even io(), reaches
     * BobbleCore.getInstance().
     */
    private val contentScheduler: Scheduler =
        Schedulers.from(
            BobbleCore.getInstance().executorSupplier.forContentTasks()
        )
    private val commonScheduler: Scheduler =
        Schedulers.from(
            BobbleCore.getInstance().executorSupplier.forCommonThreadTasks()
        )

    @JvmStatic
    fun io(): Scheduler {
        return Schedulers.io()
    }

    @JvmStatic
    fun main(): Scheduler {
        return AndroidSchedulers.mainThread()
    }

    fun common(): Scheduler {
        return commonScheduler
    }

    fun content(): Scheduler {
        return contentScheduler
    }

}
