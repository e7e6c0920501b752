/*
 * Keeps a persisted DummyAdDataList under the key "dummy_ad_data" and refreshes it from a remote
 * JSON list. The ComplexData is built on the first getComplexData call, using the SDK context's
 * data store and Moshi with an empty list as default. The download method starts a job that
 * fetches the file, wraps its text in a dataList object and writes that string through put.
 */
package ads.datastore

import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.prefs.BobbleDataStore
import com.quadarix.bobblesdk.core.utils.FileUtil
import com.quadarix.bobblesdk.core.utils.ResourceDownloader
import com.quadarix.smart_suggestions.DirectAdsSDK
import com.quadarix.smart_suggestions.data.ad_models.DummyAdDataList
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.File

object DummyAdsDataStore : BobbleDataStore("dummy_ads") {

    private val complexData: Lazy<ComplexData<DummyAdDataList>> = lazy {
        ComplexData(BobbleCoreSDK.applicationContext.dataStore, "dummy_ad_data", { DummyAdDataList(emptyList()) }, DummyAdDataList::class.java, BobbleCoreSDK.moshi)
    }

    fun getComplexData() = complexData.value

    /**
     * Returns the launched Job at once, so callers must join it to wait for the update. Any
     * exception is printed and swallowed, and the stored list stays as it was.
     */
    suspend fun downloadAndUpdateDummyAdData(dataUrl:String): Job {
        return BobbleCoreSDK.applicationScope.launch {
            try {
                val adListDestinationPath =
                    FileUtil.createDirAndGetPath(DirectAdsSDK.rootDir + File.separator + "dummy_data" + File.separator + "ad_list.json")
                val downloadResult =
                    ResourceDownloader.downloadResourcesSuspend(dataUrl, adListDestinationPath, checkCache = false)
                val adListFilePath = downloadResult.first
                val isDownloaded = downloadResult.second
                // A failed download writes nothing, so the previous list survives.
                if (!isDownloaded) return@launch

                // Wrap the downloaded list so it parses as a DummyAdDataList
                val mergeDataInput =
                    "{\n    \"dataList\": ${if (adListFilePath != null) FileUtil.readFile(adListFilePath) else null} }"

                // When the returned path is null, the string carries "dataList": null and is still
                // passed to put.
                getComplexData().put(mergeDataInput)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
