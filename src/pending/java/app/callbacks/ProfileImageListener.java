package app.callbacks;

import app.network.DownloadError;

public interface ProfileImageListener {
    /**
     * Success passes both the URL and its number; failure passes only the error.
     */
    void onSetProfileImageSuccess(int profileUrlNumber, String profileUrl);
    void onSetProfileImageError(DownloadError error);
}
