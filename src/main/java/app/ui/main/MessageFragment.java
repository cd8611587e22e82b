/*
 * Shows a message with optional retry and cancel buttons, configured from the argument bundle that
 * newInstance builds. bindViews reads the "message", "retry", "cancel" and "cancel_title" keys to
 * set the text and button visibility. Clicks forward to listeners given through the setters; a
 * missing listener makes the click do nothing.
 */
package app.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.telrerix.R;

import app.databinding.MessageBinding;

import base.BaseFragment;

public class MessageFragment extends BaseFragment
{
	public interface RetryListener
	{
		void onRetry();
	}

	public interface CancelListener
	{
		void onCancel();
	}

	private MessageBinding binding;
	private RetryListener retryListener;
	private CancelListener cancelListener;

	public MessageFragment()
	{
		setLayoutResource(R.layout.fragment_message);
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, @Nullable
			final ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflates with the fragment's own getLayoutInflater rather than the inflater passed in;
		// the binding is kept for bindViews.
		binding = MessageBinding.inflate(getLayoutInflater());

		return binding.getRoot();
	}


	@Override
	protected void bindViews(ViewGroup root)
	{
		// getArguments is dereferenced without a check, so the fragment needs an argument bundle
		// such as the one newInstance sets.
		binding.message.setText(getArguments().getString("message"));

		if (getArguments().getBoolean("retry"))
		{
			binding.retryButton.setVisibility(View.VISIBLE);
			binding.retryButton.setOnClickListener(v -> onRetryClicked(v));
		} else {
			binding.retryButton.setVisibility(View.GONE);
		}

		if (getArguments().getBoolean("cancel"))
		{
			binding.cancelButton.setVisibility(View.VISIBLE);
			binding.cancelButton.setOnClickListener(v -> onCancelClicked(v));
			// Because newInstance always stores cancel_title, this key is present for fragments it
			// creates. setText(int) treats the value as a string resource id.
			if (getArguments().containsKey("cancel_title")) {
				binding.cancelButton.setText(getArguments().getInt("cancel_title"));
			}
		} else
			binding.cancelButton.setVisibility(View.GONE);
	}

	private void onRetryClicked(View v)
	{
		// A click with no retry listener set is ignored.
		if (retryListener != null)
			retryListener.onRetry();
	}

	private void onCancelClicked(View v)
	{
		if (cancelListener != null)
			cancelListener.onCancel();
	}

	public void setRetryListener(RetryListener listener)
	{
		this.retryListener = listener;
	}

	public void setCancelListener(CancelListener listener)
	{
		this.cancelListener = listener;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The binding is released with the view, so bindViews and the click handlers must not run
		// after this.
		binding = null;
	}

	/**
	 * cancelTitle is a string resource id and is stored even when showCancel is false; it is only
	 * read when the cancel button is shown.
	 */
	public static MessageFragment newInstance(
			String message, boolean showRetry, boolean showCancel,
			@StringRes int cancelTitle
	) {
		MessageFragment fragment = new MessageFragment();
		Bundle args = new Bundle();
		args.putString("message", message);
		args.putBoolean("retry", showRetry);
		args.putBoolean("cancel", showCancel);
		args.putInt("cancel_title", cancelTitle);
		fragment.setArguments(args);

		return fragment;
	}
}
