/*
 * Handles config resource downloads for the contact app package list. A downloaded JSON file is
 * parsed with Moshi as a set of package names and handed to PackageFilter2. getContactAppListRx
 * reads the first stored file path for the same config key on demand. It parses that file on the
 * IO dispatcher and emits the result as an RxJava Single.
 */
package com.quadarix.bobbleapp.networking

import android.content.Context
import androidx.work.WorkerParameters
import app.analytics.PackageFilter2
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.utils.ConfigResourceDownloader
import com.quadarix.bobblesdk.core.utils.FileUtil
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.rxSingle

class BobbleConfigResourceDownloader(
    appContext: Context,
    params: WorkerParameters
) : ConfigResourceDownloader(appContext, params) {

    companion object {

        fun getContactAppListRx(): Single<Set<String>> {
            return rxSingle {
                val filePath = getConfigs(configKey = "contactAppPackagesURL").getOrNull(0)
                withContext(Dispatchers.IO) {
                    val fileContent = FileUtil.readFile(filePath)
                    val contactPackages = if (fileContent != null) {
                        try {
                            // A read failure and JSON that fails to parse both become null, which
                            // makes the Single fail with the exception below.
                            BobbleCoreSDK.moshi.adapter(Set::class.java).fromJson(fileContent) as Set<String>?
                        } catch (e: Exception) {
                            null
                        }
                    } else {
                        null
                    }
                    contactPackages ?: throw Exception(
                        "couldn't read file"
                    )
                }
            }
        }

    }
    /**
     * Any thrown exception is captured in the returned Result. Unreadable or unparsable content
     * leaves the contact packages unchanged.
     */
    private fun loadContactPackages(path: String): kotlin.Result<Unit> {
        return runCatching {
            val fileContent = FileUtil.readFile(path)
            if (fileContent != null) {
                val contactPackages = try {
                    BobbleCoreSDK.moshi.adapter(Set::class.java).fromJson(fileContent) as Set<String>?
                } catch (e: Exception) {
                    null
                }
                contactPackages?.also {
                    PackageFilter2.getInstance().setContactPackages(it)
                }
            }
            Unit
        }
    }
    override suspend fun onDownloadSuccess(
        configKey: String,
        index: Int,
        filePath: String
    ) {
        // Only the contactAppPackagesURL key is handled; downloads for other keys do nothing here.
        when (configKey) {
            "contactAppPackagesURL" -> loadContactPackages(filePath)
        }
    }
}
