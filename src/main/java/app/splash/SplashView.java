/*
 * Navigation targets the splash presenter can send its view to, plus getContext, which the
 * presenter uses for system services, resources and keyboard checks.
 */
package app.splash;

import android.content.Context;

import mvp.MvpView;

public interface SplashView extends MvpView {

    void openMainScreen();

    void openLoginScreen();

    void openScreen(String string, long templateId);

    void openIntro();

    void showOnboarding();

    void openHomeWithReferral(long referralBonusOne, long referralBonusTwo, long referralBonusThree, String characterShareKey, String characterShareId);

    void openWebView(String url);

    Context getContext();

    void openPermissions();
}
