/*
 * Base for the onboarding pager pages: it holds the host that the root screen injects and lets
 * each page react when it is shown or settled and restrict swiping. By default every direction and
 * paging are allowed.
 */
package onboarding;

import app.ui.main.BaseScreen;

public abstract class BaseOnboardingFragment extends BaseScreen {

    public OnboardingHost getOnboardingHost() {
        return host;
    }

    public void setOnboardingHost(OnboardingHost host) {
        this.host = host;
    }

    private OnboardingHost host;

    public void onPageSettled() {
    }

    public void onPageShown() {
    }

    public boolean isLeftToRightSwipeAllowed() {
        return true;
    }

    public boolean isRightToLeftSwipeAllowed() {
        return true;
    }

    public boolean isPagingEnabled() {
        return true;
    }
}
