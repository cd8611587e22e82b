/*
 * Shows the first onboarding page: a welcome title in the halogen font over either a looping
 * background video or, on devices without video support, a still photo. Both kinds of media are
 * scaled to fill their view while keeping their aspect ratio. The playback position is saved in
 * onPause and restored when the video is prepared again, and a placeholder fades out once playback
 * can start. Tapping the bottom spacer asks the host to advance.
 */
package onboarding;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.core.DeviceCapabilities;
import app.databinding.OnboardingWelcomeBinding;
import app.util.KeyboardUtils;

import com.telrerix.R;

public class WelcomeFragment extends BaseOnboardingFragment {

    public WelcomeFragment() {
        super();
        setLayoutResource(R.layout.fragment_onboarding_welcome);
    }

    private OnboardingWelcomeBinding binding;

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = OnboardingWelcomeBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void bindViews(ViewGroup v) {

        final String appName = getContext().getString(R.string.app_name);
        final String welcome = getContext().getString(R.string.welcome_to_app_name, appName);
        binding.title.setText(welcome);
        HalogenFontHelper.applyHalogenFont(getContext(), binding.title);

        onPageShown();

        // Without video support the static image replaces the subtitle, the video and the
        // placeholder.
        if (DeviceCapabilities.supportsVideo() == false) {
            binding.subtitle.setVisibility(View.GONE);
            binding.image.setVisibility(View.VISIBLE);
            binding.videoView.setVisibility(View.GONE);
            binding.placeholder.setVisibility(View.GONE);
            binding.image.setImageResource(R.drawable.onboarding_photo_welcome);

            // The listener stays registered, so the scale is computed again before every draw, and
            // returning true lets each draw go ahead.
            binding.image.getViewTreeObserver().addOnPreDrawListener(this::fitImageToAspect);

        } else {

            // numeric resource id of the video
            final String uriPath = "android.resource://" + getContext().getPackageName() + "/2131821031";
            final Uri uri = Uri.parse(uriPath);
            binding.videoView.setVideoURI(uri);

            binding.videoView.setOnPreparedListener(this::onVideoPrepared);


            // Returning true marks the error as handled, so VideoView shows no error dialog of its
            // own; the whole video container is hidden instead.
            binding.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                // Called when an error arises during playback of an audio/video file.
                @Override
                public boolean onError(MediaPlayer player, int what, int extra) {

                    // Playback callbacks can arrive after onDestroyView has cleared the binding.
                    if (binding != null) {
                        binding.videoViewContainer.setVisibility(View.GONE);
                    }
                    return true;
                }
            });

            binding.videoView.start();

        }


        binding.bottomPanelSpacer.setOnClickListener(this::onNextClicked);

    }

    private boolean fitImageToAspect() {

        if (binding != null) {
            Drawable drawable = binding.image.getDrawable();
            float aspectRatio = (float) drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();

            scaleViewToAspect(binding.image, aspectRatio);
        }

        return true;
    }

    private void scaleViewToAspect(View view, float aspectRatio) {
        final float viewAspectRatio = (float) view.getWidth() / (float) view.getHeight();

        // Example: a 16:9 video (1.78) in a 1080x1920 view (0.5625) gives a scale of 3.16, which
        // stretches the width and crops the sides. A 9:16 source in a square view gives 0.5625, so
        // the height is stretched by 1.78. Either way the view is enlarged and never shrunk.
        float scale = aspectRatio / viewAspectRatio;
        if (scale >= 1) {
            view.setScaleX(scale);
        } else {
            view.setScaleY(1f / scale);
        }

    }

    private int savedVideoPosition;

    private void onVideoPrepared(MediaPlayer mp) {
        if (binding != null) {
            mp.setLooping(true);

            float aspectRatio = (float) mp.getVideoWidth() / (float) mp.getVideoHeight();

            scaleViewToAspect(binding.videoView, aspectRatio);

            // Zero means nothing was saved, so playback starts from the beginning.
            if (savedVideoPosition > 0) {
                binding.videoView.seekTo(savedVideoPosition);
            }


            if (binding.videoView.isPlaying() == false) {
                binding.videoView.start();
            }

            // The placeholder fades over 1300 ms and then becomes invisible while keeping its
            // layout space.
            binding.placeholder.animate()
                    .alpha(0f)
                    .setDuration(1300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (binding != null) {
                                binding.placeholder.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
        }
    }

    private void onNextClicked(View v) {
        getOnboardingHost().advanceIfVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        savedVideoPosition = binding.videoView.getCurrentPosition();
        binding.videoView.pause();
    }

    public static WelcomeFragment newInstance() {
        return new WelcomeFragment();
    }

    @Override public void onPageShown() {
        // The host can call this for a page whose view isn't created yet, so the method returns
        // early instead of touching a missing view.
        if( getContentView() == null || getContentView().getContext() == null ) {
            return;
        }
        final View v = getContentView();
        KeyboardUtils.hideKeyboard(v.getContext(), v.getWindowToken());
        getOnboardingHost().showBottomPanel();
    }
}
