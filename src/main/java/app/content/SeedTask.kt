/*
 * Base for one-time seed jobs, each keyed by a boolean preference. runOnce runs seedContent on a
 * background scheduler, but only for upgraded installs not yet marked done. On completion it sets
 * the flag and then calls deleteOldFiles.
 */
package app.content

import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobblesdk.core.executor.BobbleSchedulers
import io.reactivex.Completable

/**
 * Helper abstract class to perform seeding one time tasks
 */
abstract class SeedTask {

    abstract val key: String

    fun runOnce() {
        // Fresh installs and already-seeded ones are just marked done. If seedContent throws,
        // completion never runs, so the flag stays false.
        if (BobbleApp.isUpgradedInstall() && !BobbleApp.getInstance().bobblePrefs.boolPref(key).get()) {
            Completable.fromAction {
                runSeed()
            }.doOnComplete {
                markCompleted()
            }.subscribeOn(BobbleSchedulers.common())
                .subscribe()
        } else {
            BobbleApp.getInstance().bobblePrefs.boolPref(key).set(true)
        }
    }

    private fun runSeed() {
        seedContent()
    }

    private fun markCompleted() {
        BobbleApp.getInstance().bobblePrefs.boolPref(key).set(true)
        deleteOldFiles()
    }

    abstract fun seedContent()
    abstract fun deleteOldFiles()
}
