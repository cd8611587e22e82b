/*
 * Shows the last onboarding page, which asks for location access. Both buttons accept the terms
 * through the host's state and then finish onboarding; only the allow button first launches the
 * system permission request. While shown it hides the bottom panel and turns paging off, so the
 * user leaves only through these buttons.
 */
package onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.core.LocationPermissions;
import app.databinding.OnboardingLocationBinding;

import com.telrerix.R;

public class LocationPermissionFragment extends BaseOnboardingFragment {

    public LocationPermissionFragment() {
        super();
        setLayoutResource(R.layout.fragment_onboarding_location);
    }

    private OnboardingLocationBinding binding;

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = OnboardingLocationBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void bindViews(ViewGroup v) {
        super.bindViews(v);

        // The app name fills the header string's placeholder, and the info text takes it twice.
        binding.header.setText(getString(R.string.allow_this_app_to_access_your_location, getString(R.string.app_name)));
        HalogenFontHelper.applyHalogenFont(getContext(), binding.header);
        binding.privacySubtitle.setText(getString(R.string.allow_this_app_to_access_your_location_info, getString(R.string.app_name), getString(R.string.app_name)));

        binding.allowButton.setOnClickListener((view)->{
            LocationPermissions.requestLocationPermission(getHostActivity());
            // Terms are accepted before finishOnboarding, because the root's hand-off checks
            // isTermsAccepted to pick the next screen.
            getOnboardingHost().getState().acceptTerms();
            getOnboardingHost().finishOnboarding();

        });

        binding.closeButton.setOnClickListener((view)->{
            getOnboardingHost().getState().acceptTerms();
            getOnboardingHost().finishOnboarding();
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onPageShown() {
        getOnboardingHost().hideBottomPanel();
    }

    @Override
    public boolean isPagingEnabled() {
        // With paging off, the root also skips its step-back-one-page handling of Back.
        return false;
    }
}
