package app.callbacks;

import com.androidnetworking.error.ANError;

public interface ProfileImageListener {
    /**
     * Success passes both the URL and its number; failure passes only the error.
     */
    void onSetProfileImageSuccess(int profileUrlNumber, String profileUrl);
    void onSetProfileImageError(ANError error);
}
