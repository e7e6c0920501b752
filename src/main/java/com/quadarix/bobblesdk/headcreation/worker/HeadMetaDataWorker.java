/*
 * A WorkManager Worker that sends head metadata in one synchronous POST to the URL from
 * ApiEndpoints, with headId as a path parameter. doWork reads headId, headType, relationship,
 * minAge, maxAge and gender from its input Data and adds each optional field as a body parameter
 * only when it is present. It then adds the SDK's common API parameters and executes the request
 * on the worker's thread. The Result is success only when the JSON response reports success; a
 * failed response or any exception gives failure, which WorkManager does not retry.
 */
package com.quadarix.bobblesdk.headcreation.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.quadarix.bobblesdk.core.BobbleCoreSDK;
import com.quadarix.bobblesdk.headcreation.api.ApiEndpoints;

import java.util.HashMap;
import java.util.Map;

public class HeadMetaDataWorker extends Worker {
    public HeadMetaDataWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        final Map<String, String> params = new HashMap<>();
        // A headType of 0, which is also the default when the key is absent, means not specified
        // and keeps it out of the body.
        int headType = getInputData().getInt("headType", 0);
        String headId = getInputData().getString("headId");
        String relationship = getInputData().getString("relationship");
        String minAge = getInputData().getString("minAge");
        String maxAge = getInputData().getString("maxAge");
        String gender = getInputData().getString("gender");
        try {
            ANRequest.PostRequestBuilder getBuilder = AndroidNetworking.post(ApiEndpoints.INSTANCE.getHeadMetadataUrl())
                    .addPathParameter("headId", getInputData().getString("headId"));
            if (headType != 0) {
                //Add head type only if specified
                getBuilder.addBodyParameter("headType", String.valueOf(headType));
            }
            if (gender != null) {
                //Add gender only if specified
                getBuilder.addBodyParameter("gender", gender);
            }
            if (minAge != null) {
                getBuilder.addBodyParameter("minAge", minAge);
            }
            if (maxAge != null) {
                getBuilder.addBodyParameter("maxAge", maxAge);
            }
            if (relationship != null) {
                getBuilder.addBodyParameter("relationship", relationship);
            }
            // executeForJSONObject blocks until the response arrives, which doWork can do since it
            // runs on a background thread; the common parameters go in after the optional fields.
            boolean success = getBuilder.addBodyParameter(BobbleCoreSDK.getApiParamsBuilder().withDeviceId("instanceId")
                    .withClientId("appId")
                    .withVersion().build()).build().executeForJSONObject().isSuccess();

            return success ? Result.success() : Result.failure();
        } catch (Exception e) {
            return Result.failure();
        }
    }
}
