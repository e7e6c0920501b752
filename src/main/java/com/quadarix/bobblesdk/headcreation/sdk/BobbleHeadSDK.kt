/*
 * Singleton head-creation module that stores the host context, endpoints, HTTP client and a new
 * thread-pool scheduler when initialise runs, then registers the mascot head updater. Its lateinit
 * fields throw UninitializedPropertyAccessException if read before initialise. The compatibility,
 * creator, manager and sync interfaces are getters that return fixed singleton objects. Credential
 * resets, seeding and user-config handling are passed on to the head database, preferences and
 * settings parser.
 */
package com.quadarix.bobblesdk.headcreation.sdk

import android.annotation.SuppressLint
import android.content.Context
import com.quadarix.bobblesdk.core.config.BobbleCoreConfig
import com.quadarix.bobblesdk.core.executor.BobbleSchedulers
import com.quadarix.bobblesdk.core.interfaces.BobbleModule
import com.quadarix.bobblesdk.core.interfaces.head.BobbleHeadCompatibilityManager
import com.quadarix.bobblesdk.core.interfaces.head.BobbleHeadCreator
import com.quadarix.bobblesdk.core.interfaces.head.BobbleHeadManager
import com.quadarix.bobblesdk.core.interfaces.head.BobbleHeadSyncManager
import com.quadarix.bobblesdk.core.interfaces.head.HeadModule
import com.quadarix.bobblesdk.headcreation.api.MascotHeadUpdater
import com.quadarix.bobblesdk.headcreation.database.HeadDB
import com.quadarix.bobblesdk.headcreation.prefrences.HeadCreationPreferences
import com.quadarix.bobblesdk.headcreation.singletons.HeadCompatibilityImpl
import com.quadarix.bobblesdk.headcreation.singletons.HeadCreatorImpl
import com.quadarix.bobblesdk.headcreation.singletons.HeadManagerImpl
import com.quadarix.bobblesdk.headcreation.singletons.HeadSyncManagerImpl
import com.quadarix.bobblesdk.headcreation.singletons.HeadSettingsParser
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors
import okhttp3.OkHttpClient
import org.json.JSONObject

object BobbleHeadSDK : BobbleModule(), HeadModule {
    lateinit var applicationContext: Context
    lateinit var okHttpClient: OkHttpClient
    lateinit var baseUrl: String
    lateinit var bobblificationUrl: String
    @JvmStatic
    lateinit var scheduler: Scheduler

    /**
     * Returns the same context that initialise stored, so it throws until initialise has run.
     */
    @JvmStatic
    val context: Context
        get() = applicationContext

    override val codeName: String = "bobble-head"

    override fun initialise(applicationContext: Context, config: BobbleCoreConfig) {
        this.applicationContext = applicationContext
        this.baseUrl = config.crossAppInterface.baseUrl()
        this.bobblificationUrl = config.crossAppInterface.bobblificationUrl()
        // Eight threads back this scheduler, and each call to initialise builds a new pool and
        // replaces the field.
        scheduler = Schedulers.from(Executors.newFixedThreadPool(8))
        this.okHttpClient = config.crossAppInterface.getOkHttpClient()

        // Runs last, after every field the updater might read has been assigned.
        registerPeriodicUpdater(MascotHeadUpdater)
    }

    override fun resetLoginCredentials() {
        // Fire-and-forget on an io scheduler, so the sync reset and preference write below can
        // finish before every head is marked unsynced.
        HeadDB.getInstance().headDao.markAllHeadsNotSynced().subscribeOn(BobbleSchedulers.io()).subscribe()
        headSyncManager.resetSync()
        HeadCreationPreferences.setLastSyncedFromServer(false)
    }

    override fun seedDefaultValues() {
        // Seeds the mascot heads in the background, and the call returns without waiting for that
        // work to finish.
        com.quadarix.bobblesdk.headcreation.utils.SeededMascotLoader.seedMascotHeads()
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    override val compatibilityManager: BobbleHeadCompatibilityManager
        get() = HeadCompatibilityImpl

    override val headCreator: BobbleHeadCreator
        get() = HeadCreatorImpl
    override val headManager: BobbleHeadManager
        get() = HeadManagerImpl

    override val headSyncManager: BobbleHeadSyncManager
        get() = HeadSyncManagerImpl

    override fun handleUserConfig(response: JSONObject) {
        HeadSettingsParser.updateSettings(response)
    }

    override val isAnyHeadCreated: Boolean
        get() = HeadCreationPreferences.isAnyHeadCreated()

    /**
     * Returns the stored kill-switch preference unchanged.
     */
    override val isEnabled: Boolean
        get() = HeadCreationPreferences.getKillSwitch()
}
