/*
 * Callback for taps on the edit profile, user sync and login actions.
 */
package app.callbacks;

public interface ProfileActionListener {
    void onEditProfileTap();
    void onUserSyncTap();
    void onLoginTap();

}
