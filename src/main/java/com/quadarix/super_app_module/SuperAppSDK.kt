/*
 * Registers the super-app module with the core SDK. initialise stores the application context,
 * creates a notification channel, builds a Moshi instance extended with this module's adapters and
 * registers a periodic updater. Because applicationContext and moshi are lateinit, initialise must
 * run before getAllSuperApps, getFileProviderAuthority or any use of moshi, or reading them
 * throws. getAllSuperApps turns a coroutine Flow from the repository into an RxJava Single. Server
 * config reaches the module through handleUserConfig and goes straight to the parser.
 */
package com.quadarix.super_app_module

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.annotation.Keep
import com.squareup.moshi.Moshi
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.config.BobbleCoreConfig
import com.quadarix.bobblesdk.core.interfaces.BobbleModule
import com.quadarix.super_app_module.data.models.App
import com.quadarix.super_app_module.data.prefs.SuperAppConfigPrefs
import jsonadapter.MoshiAdapterFactory
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.json.JSONObject
import superapp.viewrepo.SuperAppViewRepositoryImpl
import app.superapp.config.SuperAppConfigParser
import app.superapp.SuperAppUpdater

@Keep
object SuperAppSDK : BobbleModule() {
    override fun initialise(
        applicationContext: Context,
        config: BobbleCoreConfig
    ) {
        // Keeps the application-level context, so an Activity passed in is not held by this
        // singleton.
        SuperAppSDK.applicationContext = applicationContext.applicationContext
        // Must follow the assignment above, because channel creation reads applicationContext.
        createNotificationChannel()
        moshi = BobbleCoreSDK.moshi.newBuilder().add(MoshiAdapterFactory()).build()
        registerPeriodicUpdater(SuperAppUpdater)
    }

    @JvmStatic
    lateinit var applicationContext: Context
    lateinit var moshi: Moshi

    override fun supportsBootAwareMode() = true

    fun getAllSuperApps(): Single<List<App>> {
        val single = SingleSubject.create<List<App>>()
        val scope = CoroutineScope(Dispatchers.Default)
        // A Single takes only one terminal event, so any flow emission after the first success or
        // error is dropped by the subject.
        scope.launch {
            SuperAppViewRepositoryImpl().fetchApps().catch {
                single.onError(it)
            }.collect {
                single.onSuccess(it)
            }
        }
        // Stop loading the apps once the subscriber disposes
        return single.doOnDispose {
            scope.cancel()
        }
    }

    fun getFileProviderAuthority(): String {
        // For package com.example.app the result is com.example.app.bobble.super_app.fileprovider.
        return applicationContext.packageName + ".bobble.super_app.fileprovider"
    }

    private fun createNotificationChannel() {
        // NotificationChannel exists only from API 26, so older devices skip channel creation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val channel = NotificationChannel("bobble_super_app", "Bobble Super Apps", NotificationManager.IMPORTANCE_HIGH)
        val notificationManager: NotificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    override val codeName: String
        get() = "bobble-super-apps"

    fun getTopBarIconEnabledListener(): Observable<Boolean> = SuperAppConfigPrefs.getIsTopBarEnabledObservable()

    override fun handleUserConfig(response: JSONObject) {
        SuperAppConfigParser.applySettings(response)
    }
}
