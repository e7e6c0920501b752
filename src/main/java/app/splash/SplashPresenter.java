/*
 * Contract for the splash-screen presenter: view lifecycle hooks, back press, a permission check,
 * deep-link routing and a pending selection value.
 */
package app.splash;

import android.app.Activity;

import mvp.MvpPresenter;

public interface SplashPresenter<V extends SplashView> extends MvpPresenter<V> {

    void onViewCreated(Activity activity);

    void onBackPressed();

    void routeDeepLink();

    void setPendingSelection(String pendingSelection);

    void onResume();

    void onPause();

    void checkStoragePermission();
}
