package analytics2

import app.analytics.AnalyticsLogger
import app.util.AnalyticsKeys
import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobbleapp.services.BrireRa
import app.util.ConditionUtils

/**
 * Helper to get the session id and log load events
 */
object SessionIdHelper {

    /**
     * Last usable session id seen. Empty until one of the sources gives a valid value.
     */
    private var cachedSessionId = ""

    /**
     * Get session ID with fallback to the keyboard's unique session id, else the last known one
     */
    fun getSessionId(): String {
        val appSessionId = BobbleApp.getInstance().sessionId
        // A null, blank or bare "id_" value counts as missing, and the keyboard's id is tried
        // next.
        if (appSessionId != null && !ConditionUtils.isBlank(appSessionId) && appSessionId != "id_") {
            cachedSessionId = appSessionId
        } else {
            val uniqueSessionId = BrireRa.sUniqueSessionId
            if (uniqueSessionId != null && !ConditionUtils.isBlank(uniqueSessionId) && uniqueSessionId != "id_") {
                cachedSessionId = uniqueSessionId
            }
        }
        // When neither source is usable, the last valid id is returned. It is empty if none was
        // ever seen.
        return cachedSessionId
    }

    /**
     * Log model_load event
     * @param modelName Name of the model
     * @param modelType Type of model
     * @param event Status of the load
     * @param failureReason Reason for failure, if any
     */
    fun logModelLoadEvent(
        modelName: String?,
        modelType: String?,
        event: String,
        failureReason: String?
    ) {
        // The session id is read again for each event, so the cache is refreshed on every log
        // call.
        AnalyticsLogger.newBuilder()
            .withName("model_load")
            .withScreen("background")
            .withAction("typingModel")
            .putString(AnalyticsKeys.sessionId, getSessionId())
            .putString("model_type", modelType)
            .putString("model_name", modelName)
            .putString("status", event)
            .putString("failure_reason", failureReason)
            .send()
    }

    /**
     * Log dynamic_module_load event
     * @param moduleName Name of the module
     * @param event Status of the load
     * @param subModule The sub module name/identifier
     * @param failureReason Reason for failure, if any
     */
    fun logDynamicModuleEvent(
        moduleName: String?,
        event: String,
        subModule: String?,
        failureReason: String?
    ) {
        AnalyticsLogger.newBuilder()
            .withName("dynamic_module_load")
            .withScreen("background")
            .withAction("dynamicModules")
            .putString(AnalyticsKeys.sessionId, getSessionId())
            .putString("module_name", moduleName)
            .putString("status", event)
            .putString("sub_module", subModule)
            .putString("failure_reason", failureReason)
            .send()
    }

    /**
     * Log language_resource_download event
     * @param languageId Id of the language whose resource is downloaded
     * @param resourceType Type of the downloaded resource
     * @param event Status of the download
     * @param failureReason Reason for failure, if any
     */
    fun logDownloadEvent(
        languageId: String?,
        resourceType: String?,
        event: String,
        failureReason: String?
    ) {
        AnalyticsLogger.newBuilder()
            .withName("language_resource_download")
            .withScreen("background")
            .withAction("typingModel")
            .putString(AnalyticsKeys.sessionId, getSessionId())
            .putString("language_id", languageId)
            .putString("resource_type", resourceType)
            .putString("status", event)
            .putString("failure_reason", failureReason)
            .send()
    }
}
