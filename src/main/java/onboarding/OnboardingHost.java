/*
 * Defines the callbacks a pager page uses to reach its container: advancing, panel visibility,
 * deferred initialisation and finishing.
 */
package onboarding;

import app.account.AppController;

public interface OnboardingHost {
    void goToNextPage();

    AppController getState();

    void advanceIfVisible();
    void hideBottomPanel();

    void runWhenReady(Runnable runnable);

    void showBottomPanel();

    void finishOnboarding();
}
