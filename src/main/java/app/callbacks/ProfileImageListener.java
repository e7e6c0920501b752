package app.callbacks;

import com.androidnetworking.error.ANError;

public interface ProfileImageListener {
    /**
     * Success passes the cloud account id and the preview URL; failure passes only the error.
     */
    void onSetProfileImageSuccess(int cloudAccountId, String profileUrl);
    void onSetProfileImageError(ANError error);
}
