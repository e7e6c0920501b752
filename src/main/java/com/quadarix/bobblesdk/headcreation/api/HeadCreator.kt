/*
 * Turns an image URI into a server-made head. It loads a small bitmap, detects faces and crops the
 * first face to a PNG. It then uploads that PNG as multipart data and decodes the base64 head
 * image in the reply into a second local PNG. createHead wraps the work in Single.fromCallable, so
 * nothing runs until subscription, and every step then blocks the subscribing thread in order.
 * Each step logs start and success on one BackgroundProcessEvent, and runCatchingWithLog logs
 * failures. When a pending session is passed, the result is stored on it only while it is still
 * the current session.
 */
package com.quadarix.bobblesdk.headcreation.api

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.utils.BLog
import com.quadarix.bobblesdk.headcreation.events.HeadCreationEvents.BackgroundProcessEvent
import com.quadarix.bobblesdk.headcreation.events.HeadCreationEvents.BackgroundProcessEvent.ProcessState
import com.quadarix.bobblesdk.headcreation.events.HeadCreationEvents.BackgroundProcessEvent.ProcessStep
import com.quadarix.bobblesdk.headcreation.exceptions.FaceNotDetectedException
import com.quadarix.bobblesdk.headcreation.exceptions.HeadCreationException
import com.quadarix.bobblesdk.headcreation.exceptions.RotatedFaceDetectedException
import com.quadarix.bobblesdk.headcreation.exceptions.ServerHeadCreationException
import com.quadarix.bobblesdk.headcreation.exceptions.TimerExpiredException
import com.quadarix.bobblesdk.headcreation.model.api.HeadCreationErrorResponse
import com.quadarix.bobblesdk.headcreation.model.api.HeadResponse
import com.quadarix.bobblesdk.headcreation.model.db.HeadData
import com.quadarix.bobblesdk.headcreation.pojo.HeadCreationSession
import com.quadarix.bobblesdk.headcreation.custom.FaceDetectionHelper
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK
import com.quadarix.bobblesdk.headcreation.utils.BitmapSaver
import com.quadarix.bobblesdk.headcreation.utils.FaceCropper
import com.quadarix.bobblesdk.headcreation.utils.HeadFileUtils
import io.reactivex.Single
import java.io.File
import java.util.UUID
import com.bumptech.glide.load.DecodeFormat
import org.json.JSONObject
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError

/**
 * Stateless apart from the shared SDK objects it reads, so concurrent calls do not share any local
 * data.
 */
object HeadCreator {
    /**
     * The returned Single emits one HeadResponse, or errors with the exception rethrown by
     * runHeadPipeline; the optional arguments only feed the event and the session handling.
     */
    fun createHead(
        imageUri: Uri,
        bobbleType: Int,
        imageSource: String,
        pendingHeadModel: HeadCreationSession? = null,
        isFromKeyboard: Boolean? = null,
        existingHeadModels: List<HeadData>? = null,
    ): Single<HeadResponse> = Single.fromCallable {
        runHeadPipeline(
            imageSource = imageSource,
            bobbleType = bobbleType,
            isFromKeyboard = isFromKeyboard,
            existingHeadModels = existingHeadModels,
            pendingHeadModel = pendingHeadModel,
            imageUri = imageUri,
        )
    }

    private fun runHeadPipeline(
        imageSource: String,
        bobbleType: Int,
        isFromKeyboard: Boolean?,
        existingHeadModels: List<HeadData>?,
        pendingHeadModel: HeadCreationSession?,
        imageUri: Uri,
    ): HeadResponse {
        // One event instance carries the source, type, keyboard flag, existing heads and session
        // id into every logState call of this run.
        val processEvent =
            BackgroundProcessEvent(
                imageSource = imageSource,
                headType = bobbleType,
                isFromKeyboard = isFromKeyboard,
                correspondingHeads = existingHeadModels,
                headCreationUniqueIdentifier = pendingHeadModel?.sessionId,
            )

        // Declared outside the try so the catch can delete it; it stays null until the crop step
        // succeeds, so earlier failures delete nothing.
        var cropped: File? = null
        try {
            // session
            pendingHeadModel?.discard()
            // compress
            processEvent.logState(
                ProcessStep.STEP_COMPRESSION,
                ProcessState.STATE_START,
            )
            val source =
                runCatchingWithLog(
                    ProcessStep.STEP_COMPRESSION,
                    processEvent,
                ) {
                    // Downscaled RGB_565 decode; see loadBitmap.
                    loadBitmap(imageUri)
                }
            processEvent.logState(
                ProcessStep.STEP_COMPRESSION,
                ProcessState.STATE_SUCCESS,
            )
            // detect
            processEvent.logState(
                ProcessStep.STEP_FACE_DETECTION,
                ProcessState.STATE_START,
            )

            val faces =
                runCatchingWithLog(
                    ProcessStep.STEP_FACE_DETECTION,
                    processEvent,
                ) {
                    // blockingGet waits for the detector's Single; only faces.first is used later,
                    // in the crop step.
                    FaceDetectionHelper.detectFacesAsync(
                        source,
                        2,
                        false,
                    ).blockingGet()
                }
            processEvent.logState(
                ProcessStep.STEP_FACE_DETECTION,
                ProcessState.STATE_SUCCESS,
            )
            // crop
            processEvent.logState(
                ProcessStep.STEP_CROP_IMAGE,
                ProcessState.STATE_START,
            )
            val croppedBitmap =
                runCatchingWithLog(
                    ProcessStep.STEP_CROP_IMAGE,
                    processEvent,
                ) {
                    // A failure while cropping or saving is logged as a STEP_CROP_IMAGE failure,
                    // not as a detection failure.
                    val cropBitmap = FaceCropper.cropFace(source, faces.first)
                    saveRawBitmap(cropBitmap)
                }
            processEvent.logState(
                ProcessStep.STEP_CROP_IMAGE,
                ProcessState.STATE_SUCCESS,
            )
            // Set only after the crop step has logged success.
            cropped = croppedBitmap

            // api
            processEvent.logState(
                ProcessStep.STEP_API_CALL,
                ProcessState.STATE_START,
            )
            val response =
                runCatchingWithLog(
                    ProcessStep.STEP_API_CALL,
                    processEvent,
                ) {
                    // Runs synchronously; server errors arrive here already mapped to
                    // HeadCreationException subclasses where possible.
                    requestHeadFromServer(croppedBitmap, bobbleType)
                }
            processEvent.logState(
                ProcessStep.STEP_API_CALL,
                ProcessState.STATE_SUCCESS,
            )

            // decode server response
            processEvent.logState(
                ProcessStep.STEP_DECODE_SERVER_RESPONSE,
                ProcessState.STATE_START,
            )
            val headResponse =
                runCatchingWithLog(
                    ProcessStep.STEP_DECODE_SERVER_RESPONSE,
                    processEvent,
                ) {
                    // The staleness check runs before anything is written to the session. A
                    // TimerExpiredException thrown here is logged as a decode-step failure.
                    if (pendingHeadModel != null) {
                        isTimerRunningToCreateSession(pendingHeadModel, croppedBitmap)
                        return@runCatchingWithLog attachLocalPaths(croppedBitmap, response).also {
                            pendingHeadModel.response = it
                            processEvent.setHeadId(it.head?.id)
                            // A missing head type is logged as 0.
                            processEvent.setHeadType(it.head?.type ?: 0)
                            // Blocks until the session is persisted, so the Single does not emit
                            // before the save completes.
                            pendingHeadModel.save().blockingAwait()
                        }
                    }
                    attachLocalPaths(croppedBitmap, response)
                }
            processEvent.logState(
                ProcessStep.STEP_DECODE_SERVER_RESPONSE,
                ProcessState.STATE_SUCCESS,
            )
            return headResponse
        } catch (err: Exception) {
            // Every failure is logged, the cropped file is removed and the original exception is
            // rethrown unchanged. An expired timer leaves the session's error untouched, while any
            // other failure is stored on the session wrapped in HeadCreationException.
            presentationHeadCreationErrorLog(err)
            cropped?.let { HeadFileUtils.deleteRecursive(it) }
            if (err !is TimerExpiredException) pendingHeadModel?.error = HeadCreationException(err)
            throw err
        }
    }

    // Marks the step as failed on the event and rethrows the original exception.
    private inline fun <T> runCatchingWithLog(
        step: ProcessStep,
        processEvent: BackgroundProcessEvent,
        block: () -> T,
    ): T {
        try {
            return block()
        } catch (err: HeadCreationException) {
            processEvent.logState(step, ProcessState.STATE_FAILED, err)
            throw err
        } catch (err: Exception) {
            processEvent.logState(step, ProcessState.STATE_FAILED, HeadCreationException(err))
            throw err
        }
    }

    /**
     * Asks Glide for a 224 by 224 target in RGB_565 and skips its memory cache. Glide's future get
     * blocks and must be called off the main thread.
     */
    private fun loadBitmap(uri: Uri): Bitmap =
        Glide
            .with(BobbleHeadSDK.applicationContext)
            .asBitmap()
            .load(uri)
            .skipMemoryCache(true)
            .format(DecodeFormat.PREFER_RGB_565)
            .submit(224, 224)
            .get()

    private fun requestHeadFromServer(
        image: File,
        bobbleType: Int,
    ): HeadResponse {
        // Common request parameters come from the core SDK builder and are sent as multipart
        // fields next to the image.
        val params =
            BobbleCoreSDK.getApiParamsBuilder()
                .withDeviceId("instanceId")
                .withClientId("appId")
                .withVersion()
                .build()

        val request =
            AndroidNetworking
                .upload(ApiEndpoints.headUrl)
                .addMultipartFile("image", image)
                .addMultipartParameter(params)
                .addMultipartParameter("bobbleType", bobbleType.toString())
                .setPriority(Priority.IMMEDIATE)
                .setOkHttpClient(BobbleHeadSDK.okHttpClient)
        // executeForJSONObject runs the upload on the calling thread and returns a response
        // holding either a result or an ANError.
        val response = request.build().executeForJSONObject()
        if (!response.isSuccess) {
            val error = response.error
            BLog.d(
                "S2APIHelper",
                "Failed: ${error.describe()}",
                response.error,
            )
            // Maps the server's JSON error body to a typed exception. For example, errorCode
            // "faceNotDetected" becomes FaceNotDetectedException(true), and an unknown code
            // becomes ServerHeadCreationException carrying that code. A null or non-JSON body
            // makes the block throw, so the raw ANError is thrown instead.
            val headCreationException =
                runCatching {
                    val bobbleError = BobbleCoreSDK.getGson().fromJson(
                        response.error.errorBody,
                        HeadCreationErrorResponse::class.java,
                    )
                    val exception: HeadCreationException =
                        when (bobbleError.errorCode) {
                            "faceNotDetected" ->
                                FaceNotDetectedException(true)

                            "rotatedFaceDetected" ->
                                RotatedFaceDetectedException()

                            else ->
                                ServerHeadCreationException(
                                    bobbleError.errorCode,
                                )
                        }
                    // Keeps the HTTP status from the ANError on the mapped exception.
                    exception.httpStatus = response.error.errorCode
                    exception
                }.getOrDefault(response.error)
            throw headCreationException
        }

        // The cast throws ClassCastException if the result is not a JSONObject.
        return parseHeadResponse(response.result as JSONObject)
    }

    /**
     * getJSONObject throws JSONException when "head" is missing. A nested faceFeaturePoints object
     * is replaced by its JSON text before Gson parses the whole object, so {"x":1} becomes the
     * string value "{\"x\":1}".
     */
    private fun parseHeadResponse(jsonObject: JSONObject): HeadResponse {
        val headJson = jsonObject.getJSONObject("head")
        if (headJson.has("faceFeaturePoints")) {
            headJson.put(
                "faceFeaturePoints",
                headJson.getJSONObject("faceFeaturePoints").toString(),
            )
        }
        return Gson().fromJson(jsonObject.toString(), HeadResponse::class.java)
    }

    private fun attachLocalPaths(
        rawImagePath: File,
        headResponse: HeadResponse,
    ): HeadResponse {
        // A response failing validate() stops here, before the non-null assertions on head and
        // image below.
        if (!headResponse.validate()) {
            throw IllegalArgumentException("Corrupt data received from server")
        }
        val image = headResponse.head!!.image!!
        // The head image arrives as base64 in image.data and is decoded to bytes, then to a
        // Bitmap.
        val rawBytes = Base64.decode(image.data, Base64.DEFAULT)
        val bitmap = BitmapFactory.decodeByteArray(rawBytes, 0, rawBytes.size)
        // The PNG is named after the head id in the "heads" folder, so a second response with the
        // same id writes the same file name.
        headResponse.localHeadPath =
            BitmapSaver.savePng(
                bitmap = bitmap,
                name = headResponse.head!!.id!!,
                folder = "heads",
            ).blockingGet()
        // Links the cropped upload image to the response so both local files travel with it.
        headResponse.localRawImagePath = rawImagePath
        return headResponse
    }

    // The session is stale once it is no longer the current one.
    private fun isTimerRunningToCreateSession(
        currentSession: HeadCreationSession?,
        croppedImage: File,
    ) {
        // Compares by equality with the current global session. When they differ, the crop is
        // deleted before TimerExpiredException is thrown.
        if (currentSession != HeadCreationSession.session) {
            HeadFileUtils.deleteFile(croppedImage)
            throw TimerExpiredException()
        }
    }

    private fun saveRawBitmap(bitmap: Bitmap): File {
        // A random UUID name keeps each crop in its own file inside "heads_raw".
        val fileName = UUID.randomUUID().toString()
        // A null result from savePng is turned into an IOException, so the crop step fails instead
        // of passing a missing file to the upload.
        return BitmapSaver.savePng(
            bitmap = bitmap,
            name = fileName,
            folder = "heads_raw",
        ).blockingGet() ?: throw java.io.IOException("Could not save the cropped face")
    }

    /**
     * Reports to the core SDK's exception logger and to the debug log.
     */
    private fun presentationHeadCreationErrorLog(err: Exception) {
        BobbleCoreSDK.logException("ServerHeadCreator", err)
        BLog.d("S2APIHelper", "Error in creating head", err)
    }

    /**
     * Null detail or body prints as empty text, for example "errorDetail: , errorBody: ,
     * errorCode: 0".
     */
    private fun ANError.describe(): String {
        val errorDetail = errorDetail.orEmpty()
        val errorBody = errorBody.orEmpty()
        val errorCode = errorCode

        return "errorDetail: $errorDetail, errorBody: $errorBody, errorCode: $errorCode"
    }
}
