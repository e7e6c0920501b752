package com.quadarix.bobblesdk.headcreation.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.quadarix.bobblesdk.core.BobbleCoreSDK;
import com.quadarix.bobblesdk.headcreation.api.ApiEndpoints;

import java.util.HashMap;
import java.util.Map;

public class HeadMetaDataWorker extends Worker {
    public HeadMetaDataWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    /**
     * Sends head metadata from the input data; optional fields are added only when present. Any
     * exception or unsuccessful response returns failure, so WorkManager does not retry the work.
     */
    @NonNull
    @Override
    public Result doWork() {
        final Map<String, String> params = new HashMap<>();
        // A missing headType reads as 0, which is treated as not specified.
        int headType = getInputData().getInt("headType", 0);
        String headId = getInputData().getString("headId");
        String relationship = getInputData().getString("relationship");
        String minAge = getInputData().getString("minAge");
        String maxAge = getInputData().getString("maxAge");
        String gender = getInputData().getString("gender");
        try {
            // headId is added whether or not it is present in the input.
            y2.a_2.l getBuilder = (bc.a_2.b_2) bc.b_2.b(ApiEndpoints.INSTANCE.getHeadMetadataUrl())
                    .A("headId", getInputData().getString("headId"));
            if (headType != 0) {
                //Add head type only if specified
                getBuilder.w("headType", String.valueOf(headType));
            }
            if (gender != null) {
                //Add gender only if specified
                getBuilder.w("gender", gender);
            }
            if (minAge != null) {
                getBuilder.w("minAge", minAge);
            }
            if (maxAge != null) {
                getBuilder.w("maxAge", maxAge);
            }
            if (relationship != null) {
                getBuilder.w("relationship", relationship);
            }
            // The device and client ids are given as the literal strings "instanceId" and "appId".
            boolean success = ((bc.a_2.b_2) getBuilder.y(BobbleCoreSDK.getApiParamsBuilder().withDeviceId("instanceId")
                    .withClientId("appId")
                    .withVersion().build())).D().r().e();

            return success ? Result.success() : Result.failure();
        } catch (Exception e) {
            return Result.failure();
        }
    }
}
