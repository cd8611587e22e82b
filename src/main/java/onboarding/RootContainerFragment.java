/*
 * Hosts the social container fragment as a full-screen child on onboarding page 5. When shown, it
 * hides the host's bottom panel and waits through runWhenReady for app initialisation, whose
 * loading overlay or error dialog the host manages; the completion callback does nothing more.
 * When the child calls onRefresh, the host moves to the next page.
 */
package onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import app.databinding.RootContainerBinding;
import app.onboarding.SocialContainerFragment;

import com.telrerix.R;

public class RootContainerFragment extends BaseOnboardingFragment implements SocialContainerFragment.Callback {

    @Override
    protected void updateNavigation() {
        // Hides the toolbar while this page is in use, whereas the root only disables it.
        getToolbarController().setShown(false);
    }

    public RootContainerFragment() {
        super();
        setLayoutResource(R.layout.fragment_root_container);
    }

    private RootContainerBinding binding;

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = RootContainerBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void bindViews(ViewGroup v) {
    }

    @Override
    public void onRefresh() {
        getOnboardingHost().goToNextPage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Looking the child up by tag reuses one the fragment manager restored, so recreating the
        // view doesn't add a second one.
        SocialContainerFragment socialContainerFragment = (SocialContainerFragment) getChildFragmentManager().findFragmentByTag(SocialContainerFragment.class.getSimpleName());
        if (socialContainerFragment == null) {
            socialContainerFragment = new SocialContainerFragment();

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.container, socialContainerFragment, SocialContainerFragment.class.getSimpleName());
            transaction.commit();
            // Running the transaction now attaches the child before the setters below configure
            // it.
            getChildFragmentManager().executePendingTransactions();
        }

        socialContainerFragment.setStandalone( false );
        socialContainerFragment.setFullScreen( true );
        socialContainerFragment.setListener( this );
    }

    @Override
    public boolean isRightToLeftSwipeAllowed() {
        // Blocks the right-to-left swipe, so moving on goes through onRefresh instead.
        return false;
    }

    @Override
    public void onPageSettled() {

    }

    @Override
    public void onPageShown() {
        getOnboardingHost().hideBottomPanel();
        getOnboardingHost().runWhenReady(this::onTransitionDone);
    }

    private void onTransitionDone() {
    }
}
