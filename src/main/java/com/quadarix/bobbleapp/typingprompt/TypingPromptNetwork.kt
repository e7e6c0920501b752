/*
 * Fetches keyword typing prompts over HTTP and rebuilds local prompt state from the response. A
 * call returns early when the feature is off or, unless feedsCallback is true, when the configured
 * interval has not passed since the last response. The request runs on the common thread pool with
 * 5-second timeouts. On a response, Gson parses the JSON, then the message table and the in-memory
 * keyword map are cleared. After that, each prompt's limits and keywords go to TypingPromptPref
 * and each message becomes a row. Failures are only logged.
 */
package com.quadarix.bobbleapp.typingprompt

import android.annotation.SuppressLint
import android.os.Build
import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobbleapp.roomDB.BobbleRoomDB
import com.androidnetworking.interfaces.JSONObjectRequestListener
import org.json.JSONObject
import app.prefs.AppPrefs
import app.prefs.DeviceInfoPrefs
import app.util.AppUtils
import app.util.AppUtils2
import app.task.ThreadManager
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import java.util.concurrent.TimeUnit

object TypingPromptNetwork {

    @SuppressLint("CheckResult")
    fun getTypingPromptData(feedsCallback: Boolean) {

        try {
            // Captured before the request, so the saved timestamp marks when the fetch began, not
            // when the response arrived.
            val lastApiCall = System.currentTimeMillis() // time in milliSeconds

            val lastApiCallPref = TypingPromptPref.getLastApiCallInMillis() // time in milliSeconds

            if (!TypingPromptPref.isKeyboardTypingPromptEnable()) {
                return
            }

            // Zero means no response has been recorded yet. With a 3600 s interval, a call
            // 1,000,000 ms after the last one is skipped because 1,000,000 < 3,600,000.
            if (!feedsCallback && lastApiCallPref != 0L && (lastApiCall - lastApiCallPref) < (TypingPromptPref.getApiExecutionIntervalInSec() * 1000)) {
                return
            }

            val mContext = BobbleApp.getInstance().applicationContext
            val param = HashMap<String, String>()
            param["deviceId"] = DeviceInfoPrefs.getInstance().deviceId
            param["clientId"] = AppPrefs.getInstance().clientId
            param["appVersion"] = AppUtils.getVersionCode(mContext).toString()
            param["sdkVersion"] = Build.VERSION.RELEASE
            param["deviceType"] = "android"

            //building okhttpclient for making requests
            val okHttpClient =
                BobbleApp.getInstance().httpClient.newBuilder().connectTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(5, TimeUnit.SECONDS).writeTimeout(5, TimeUnit.SECONDS).build()

            val url = "https://api.service.example/v4/keywordTypingPrompts"

            // The query parameters identify the device and app; the 5-second timeouts apply only
            // to the client built from newBuilder for this request.
            AndroidNetworking.get(url).addQueryParameter(param).setPriority(Priority.IMMEDIATE)
                .setOkHttpClient(okHttpClient).setExecutor(ThreadManager.getCommonThreadPool())
                .build().getAsJSONObject(object : JSONObjectRequestListener {
                    override fun onResponse(response: JSONObject?) {
                        try {
                            // Saved before parsing, so a response that later fails to parse still
                            // counts toward the interval. Errors go to onError instead and keep
                            // the old timestamp.
                            TypingPromptPref.setLastApiCallInMillis(lastApiCall)

                            // Parsing runs before clearData, so a response Gson rejects throws
                            // here and leaves the stored rows and the keyword map untouched.
                            val typingPromptData: TypingPromptDto = BobbleApp.getInstance().gson.fromJson(
                                response.toString(), TypingPromptDto::class.java
                            )

                            val typingPromptDao = BobbleRoomDB.getInstance().getTypingPromptDao()
                            // This is a full replace: prompts missing from the new response lose
                            // their messages.
                            typingPromptDao.clearData()

                            TypingPromptProcessor.promptKeywords.clear()

                            for (prompt in typingPromptData.prompts) {
                                // Per-prompt limits and keywords are written under the prompt id;
                                // this loop only overwrites and removes no entries for prompts
                                // missing from the response.
                                TypingPromptPref.setPromptShownMaxCount(
                                    prompt.id,
                                    prompt.maxCount
                                )
                                TypingPromptPref.setPromptShownDailyMaxCount(
                                    prompt.id,
                                    prompt.dailyMaxCount
                                )
                                TypingPromptPref.setPromptRepeatSessionCount(
                                    prompt.id,
                                    prompt.repeatSessionCount
                                )
                                TypingPromptPref.setPromptTypingKeywords(
                                    prompt.id,
                                    prompt.keywords.toSet()
                                )
                                TypingPromptPref.setPromptId(prompt.id)
                                TypingPromptProcessor.promptKeywords[prompt.id] = prompt.keywords
                                for (message in prompt.messages) {
                                    val entity = TypingPromptMessageEntity().apply {
                                        actionType = message.actionType
                                        promptId = prompt.id
                                        id = message.id
                                        bannerImageURL = message.bannerImageURL
                                        clickTrackers = message.clickTrackers
                                        clickURL = message.clickURL
                                        type = message.type
                                        text = message.text
                                        textColor = message.textColor
                                        impressionTrackers = message.impressionTrackers
                                        backgroundColor = message.backgroundColor
                                    }
                                    // Subscribing starts the insert; the returned disposable is
                                    // dropped, which the CheckResult suppression covers.
                                    typingPromptDao.insertOrUpdate(entity).subscribe()
                                }
                            }
                        } catch (e: Exception) {
                            AppUtils2.logError("KEYBOARD_TYPING_PROMPT", e)
                        }
                    }

                    override fun onError(anError: com.androidnetworking.error.ANError?) {
                        // Only logs the error, so the stored prompts and the last-call time stay
                        // as they were.
                        AppUtils2.logError("KEYBOARD_TYPING_API_EXECUTION", anError)
                    }
                })

        } catch (e: Exception) {
            AppUtils2.logError("KEYBOARD_TYPING_API_EXECUTION", e)
        }
    }
}
