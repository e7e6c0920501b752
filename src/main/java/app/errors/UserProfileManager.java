/*
 * Keeps the local user profile, a MessageRecord stored through UserProfileDao, in step with the
 * server's profile endpoints. fetchUserProfile reads the server profile and merges it into the
 * local record on a worker thread, filling only blank local fields. It then calls
 * downloadProfileImage, which saves the image file and records its local path on the profile.
 * updateProfileImage uploads a local image as a multipart request, and updateUserProfile posts the
 * name, birthday and gender and marks the record sent. In this mapping getText holds the name,
 * getContent the birthday, getLanguage the gender, getTag the remote image URL and getLabel the
 * local image path.
 */
package app.errors;

import bolts.Task;

import com.androidnetworking.error.ANError;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.common.Priority;

import android.content.Context;
import android.os.Build;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.MessageRecord;

import app.analytics.AnalyticsLogger;
import app.callbacks.ProfileImageListener;
import app.dao.UserProfileDao;
import app.prefs.AppPrefs;
import app.prefs.AppSettings;
import app.prefs.DeviceInfoPrefs;
import app.task.ThreadManager;
import app.util.ConditionUtils;
import app.util.Constants;
import app.util.DebugLog;
import app.util.FileUtils2;
import app.util.ProfileKeys;
import app.util.ResourcePaths;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state; every method reads its settings and device details at the time of the call.
 */
public class UserProfileManager {

    /**
     * Needs a profile whose tag holds an image URL. After the download completes, a Bolts
     * background task writes the joined folder and file path into the label and saves the profile
     * again.
     */
    private static void downloadProfileImage(Context context, final MessageRecord profile){
        if(profile==null)
            return;
        if(profile.getTag()==null)
            return;

        // Used as folder (index 0) and file name (index 1) for both the download target and the
        // stored path.
        final String[] paths = ResourcePaths.resolveStoragePaths(context,profile);
        AndroidNetworking.download(profile.getTag(), paths[0], paths[1]).build().startDownload(new DownloadListener() {
            @Override
            public void onDownloadComplete() {

                Task.callInBackground(new Callable<Object>() {
                    @Override
                    public Object call() {
                        final  String filepath = paths[0] + File.separator + paths[1];
                        profile.setLabel(filepath);
                        UserProfileDao.save(profile);
                        return null;
                    }
                });
            }

            @Override
            public void onError(ANError anError) {
                // The failure is only logged and the label is left unchanged, so a blank label
                // makes the next fetchUserProfile start the download again.
                ErrorResponseParser.logErrorResponse(anError,"downloadUserProfileImage");
            }
        });
    }
    /**
     * Sends a GET carrying device id, device type 'android', app version, OS release and client
     * id, authorized with the stored bearer token at immediate priority. The analytics listener
     * logs the time taken and the byte counts for the call.
     */
    public static void fetchUserProfile(final Context context){

        final AppSettings settings = BobbleApp.getInstance().getPrefs();

        Map<String, String> queryMap = new HashMap<>();
        queryMap.put(ProfileKeys.deviceIdKey,
                DeviceInfoPrefs.getInstance().getDeviceId());
        queryMap.put(ProfileKeys.deviceTypeKey, "android");
        queryMap.put(ProfileKeys.appVersionKey,
                String.valueOf(settings.getAppVersion().get()));
        queryMap.put(ProfileKeys.sdkVersionKey, Build.VERSION.RELEASE);
        queryMap.put("clientId",AppPrefs.getInstance().getClientId());

        AndroidNetworking.get("https://api.vendor.example/v4/users/getProfileDetails")
                .addHeaders("Authorization",
                        "Bearer "+settings.getAuthToken().get())
                .addQueryParameter(queryMap)
                .setTag("UserProfileNetworking")
                .setPriority(Priority.IMMEDIATE)
                .build().setAnalyticsListener(new AnalyticsListener() {
                    @Override
                    public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                        DebugLog.logDebug("UserProfileNetworking", "api_call" + "_" + "https://api.vendor.example/v4/users/getProfileDetails" + " timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived +" isFromCache : " + isFromCache);
                        // The event time is passed in whole seconds, since milliseconds are
                        // divided by 1000.
                        AnalyticsLogger.getInstance().logEvent("api_call", "https://api.vendor.example/v4/users/getProfileDetails", String.valueOf(timeTakenInMillis), bytesSent + "_" + bytesReceived + "_" + isFromCache, System.currentTimeMillis()/1000, Constants.StepCount.THREE);
                    }
                }).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(final JSONObject response) {

                try {

                    // Parsing and database work run on the shared common-thread executor, not on
                    // the networking callback. Exceptions thrown inside the Callable stay in the
                    // returned Future, which is not read, so the surrounding catch only sees
                    // failures of submit itself.
                    ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(new Callable() {
                        @Override
                        public Object call() throws JSONException {
                            if(response.has("profileDetails"))
                            {
                                JSONObject profileDetails = response.getJSONObject("profileDetails");
                                MessageRecord serverProfile = new MessageRecord();

                                // Without 'cloudAccountId' the record keeps the id a new
                                // MessageRecord starts with, and that id is used for the lookup
                                // and stored in settings below.
                                if(profileDetails.has("cloudAccountId"))
                                    serverProfile.setId(profileDetails.getInt("cloudAccountId"));
                                // The isNull checks keep JSON null values from being read as
                                // strings.
                                if(profileDetails.has("name") && !profileDetails.isNull("name"))
                                    serverProfile.setText(profileDetails.getString("name"));
                                if(profileDetails.has("gender") && !profileDetails.isNull("gender"))
                                    serverProfile.setLanguage(profileDetails.getString("gender"));
                                if(profileDetails.has("birthday") && !profileDetails.isNull("birthday"))
                                    serverProfile.setContent(profileDetails.getString("birthday"));
                                if(profileDetails.has("previewImageURL") && !profileDetails.isNull("previewImageURL")){
                                    serverProfile.setTag(profileDetails.getString("previewImageURL"));
                                    // An empty label marks the image as not yet stored on the
                                    // device.
                                    serverProfile.setLabel("");
                                }

                                // Prefers the local record with the server's id and falls back to
                                // the one under ProfileKeys.maxLongMinusOne. Example: server id
                                // 42, no local record 42, but a record under the fallback id; that
                                // record is given id 42 and saved.
                                MessageRecord currentUserProfile = UserProfileDao.getById(serverProfile.getId());

                                if(currentUserProfile==null) {
                                    currentUserProfile = UserProfileDao.getById(ProfileKeys.maxLongMinusOne);
                                }
                                if(currentUserProfile!=null) {
                                    currentUserProfile.setId(serverProfile.getId());

                                    // Local values win: a server value is copied only into fields
                                    // that are blank locally.
                                    if (ConditionUtils.isBlank(currentUserProfile.getText()))
                                        currentUserProfile.setText(serverProfile.getText());
                                    if(ConditionUtils.isBlank(currentUserProfile.getContent()))
                                        currentUserProfile.setContent(serverProfile.getContent());
                                    if(ConditionUtils.isBlank(currentUserProfile.getLanguage()))
                                        currentUserProfile.setLanguage(serverProfile.getLanguage());
                                    // A blank label means there is no local image, so the server
                                    // URL is taken and a download started. The save below runs
                                    // before that download finishes, and the download's callback
                                    // saves again with the path.
                                    if(ConditionUtils.isBlank(currentUserProfile.getLabel())) {
                                        currentUserProfile.setTag(serverProfile.getTag());
                                        downloadProfileImage(context,currentUserProfile);
                                    }

                                    UserProfileDao.save(currentUserProfile);
                                }else{
                                    // With no local record at all, the server profile is stored as
                                    // it is. downloadProfileImage returns at once if no preview
                                    // URL was sent.
                                    UserProfileDao.save(serverProfile);
                                    downloadProfileImage(context,serverProfile);
                                }

                                // Runs in both branches, storing the server's id, or the default
                                // id when none was sent.
                                settings.getCloudAccountId().set(serverProfile.getId());
                            }
                            return null;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                ErrorResponseParser.logErrorResponse(anError,"getUserProfile");
            }
        });
    }

    /**
     * Runs wholly on the common-thread executor. It uploads only when imagePath is non-null and
     * FileUtils2.hasDrawableResource accepts it.
     */
    public static void updateProfileImage(final Context context, final String imagePath, final ProfileImageListener listener){

        ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(new Callable() {

            @Override
            public Object call() {

                final AppSettings settings = BobbleApp.getInstance().getPrefs();

                Map<String, String> paramsMap = new HashMap<>();
                Map<String, File> filesMap = new HashMap<>();
                paramsMap.put(ProfileKeys.deviceIdKey,
                        DeviceInfoPrefs.getInstance().getDeviceId());
                paramsMap.put(ProfileKeys.deviceTypeKey, "android");
                paramsMap.put(ProfileKeys.appVersionKey,
                        String.valueOf(settings.getAppVersion().get()));
                paramsMap.put(ProfileKeys.sdkVersionKey, Build.VERSION.RELEASE);

                if(imagePath!=null && FileUtils2.hasDrawableResource(context,imagePath)){
                    filesMap.put(ProfileKeys.profileImageKey, new File(imagePath));
                }

                // With no accepted file the method returns without calling the listener at all.
                if(filesMap.size()<=0)
                    return null;
                paramsMap.put("clientId",AppPrefs.getInstance().getClientId());
                ANRequest request = AndroidNetworking.upload("https://api.vendor.example/v4/users/updateProfileImage")
                        .addHeaders("Authorization",
                                "Bearer "+settings.getAuthToken().get())
                        .addMultipartParameter(paramsMap)
                        .addMultipartFile(filesMap).build();
                if(request!=null)
                    request.getAsJSONObject(new JSONObjectRequestListener() {
                             @Override
                             public void onError(ANError anError) {
                                 ErrorResponseParser.logErrorResponse(anError,"updateProfileImage");
                                 if (listener != null) {
                                     listener.onSetProfileImageError(anError);
                                 }
                             }

                             @Override
                             public void onResponse(JSONObject response) {
                                 DebugLog.logDebug("UserProfileNetworking", "updateProfileImage success");

                                 // Without a listener the response is ignored. Nothing is saved
                                 // locally on this path in either case.
                                 if(listener!=null){
                                     try {
                                         if(response.has("profileDetails"))
                                         {
                                             // Missing fields are passed on as id -1 and an empty
                                             // URL. If 'profileDetails' itself is missing, the
                                             // listener gets no call.
                                             int cloudId = -1;
                                             JSONObject profileDetails = response.getJSONObject("profileDetails");

                                             if(profileDetails.has("cloudAccountId"))
                                                 cloudId = profileDetails.getInt("cloudAccountId");
                                             String url = "";
                                             if(profileDetails.has("previewImageURL")){
                                                 url = profileDetails.getString("previewImageURL");
                                             }

                                             listener.onSetProfileImageSuccess(cloudId,url);
                                         }
                                                     }catch (Exception e){
                                         e.printStackTrace();
                                     }
                                 }
                             }

                         });
                return null;
            }
        });
    }

    /**
     * Skips a record whose id is -1 or ProfileKeys.maxLongMinusOne, the fallback id
     * fetchUserProfile looks up when no record has the server's id.
     */
    public static void updateUserProfile(final Context context,final MessageRecord profile){

        final AppSettings settings = BobbleApp.getInstance().getPrefs();
        if (!settings.getProfileSyncEnabled().get()) {
            return;
        }

        if((profile.getId()==-1||profile.getId()==ProfileKeys.maxLongMinusOne))
            return;

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(ProfileKeys.deviceIdKey,
                DeviceInfoPrefs.getInstance().getDeviceId());
        paramsMap.put(ProfileKeys.deviceTypeKey, "android");
        paramsMap.put(ProfileKeys.appVersionKey,
                String.valueOf(settings.getAppVersion().get()));
        paramsMap.put(ProfileKeys.sdkVersionKey, Build.VERSION.RELEASE);

        if(ConditionUtils.isNotNull(profile)){
            // Blank fields are left out of the body rather than sent as empty values.
            if (ConditionUtils.isNotBlank(profile.getText())) {
                paramsMap.put(ProfileKeys.nameKey, profile.getText());
            }
            if (ConditionUtils.isNotBlank(profile.getContent())) {
                paramsMap.put(ProfileKeys.birthdayKey, profile.getContent());
            }
            if (ConditionUtils.isNotBlank(profile.getLanguage())) {
                paramsMap.put(ProfileKeys.genderKey, profile.getLanguage());
            }
        }

        // Client id and bearer token are sent the same way as in the other two requests.
        paramsMap.put("clientId",AppPrefs.getInstance().getClientId());
        AndroidNetworking.post("https://api.vendor.example/v4/users/updateProfileDetails")
                .addHeaders("Authorization",
                        "Bearer "+settings.getAuthToken().get())
                .addBodyParameter(paramsMap)
                .setTag("UserProfileNetworking")
                .setPriority(Priority.IMMEDIATE)
                .build().setAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                DebugLog.logDebug("UserProfileNetworking", "api_call" + "_" + "https://api.vendor.example/v4/users/updateProfileDetails" + " timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived +" isFromCache : " + isFromCache);
                AnalyticsLogger.getInstance().logEvent("api_call", "https://api.vendor.example/v4/users/updateProfileDetails", String.valueOf(timeTakenInMillis), bytesSent + "_" + bytesReceived + "_" + isFromCache, System.currentTimeMillis()/1000, Constants.StepCount.THREE);
            }
        }).getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        DebugLog.logDebug("UserProfileNetworking", "updateUserProfile success");
                        try {
                            if(response.has("profileDetails"))
                            {
                                JSONObject profileDetails = response.getJSONObject("profileDetails");

                                int cloudId = -1;
                                if(profileDetails.has("cloudAccountId"))
                                    cloudId = profileDetails.getInt("cloudAccountId");

                                // A returned id replaces the local one; -1 means none was sent,
                                // and the current id is kept.
                                if(cloudId!=-1)
                                    profile.setId(cloudId);
                                           }
                            } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Marked sent and saved after every successful response, including one
                        // without 'profileDetails' or one that failed to parse.
                        profile.setSendStatus(Constants.ShareStatus.SENT.ordinal());
                        UserProfileDao.save(profile);
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Nothing is saved on failure, so the record's send status stays as it
                        // was.
                        ErrorResponseParser.logErrorResponse(anError,"updateUserProfile");
                    }
                 });

    }
}
