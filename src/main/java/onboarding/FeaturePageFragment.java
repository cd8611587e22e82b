/*
 * Shows one static feature page whose image, title and subtitle come from resource ids that
 * newInstance packs into the arguments. When its views bind, or when the host selects it, it hides
 * the keyboard and shows the host's bottom panel. Tapping the bottom spacer asks the host to
 * advance.
 */
package onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.databinding.OnboardingFeaturesBinding;
import app.util.KeyboardUtils;

import com.telrerix.R;

public class FeaturePageFragment extends BaseOnboardingFragment  {

    public FeaturePageFragment() {
        super();
        setLayoutResource(R.layout.fragment_onboarding_features);
    }

    private OnboardingFeaturesBinding binding;

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = OnboardingFeaturesBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void bindViews(ViewGroup v) {
        // The arguments are only set by newInstance, so pages must be built through it for these
        // keys to exist.
        binding.image.setImageResource(getArguments().getInt("image_res"));
        binding.title.setText(getArguments().getInt("title"));
        binding.subtitle.setText(getArguments().getInt("subtitle"));

        onPageShown();

        binding.bottomPanelSpacer.setOnClickListener(this::onNextClicked);

    }

    private void onNextClicked(View v) {
        // advanceIfVisible ignores the tap while the host's bottom panel is not visible.
        getOnboardingHost().advanceIfVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    static public FeaturePageFragment newInstance(@DrawableRes int imageResource, @StringRes int title, @StringRes int subtitle) {
        final FeaturePageFragment fragment = new FeaturePageFragment();
        final Bundle args = new Bundle();
        args.putInt("image_res", imageResource);
        args.putInt("title", title);
        args.putInt("subtitle", subtitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPageShown() {
        final View v = getContentView();
        // Needs the content view's window token, so it relies on the view having been created.
        KeyboardUtils.hideKeyboard(v.getContext(), v.getWindowToken());
        getOnboardingHost().showBottomPanel();
    }
}
