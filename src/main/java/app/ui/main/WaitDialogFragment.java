/*
 * Shows a non-cancelable wait dialog with a status text and an optional action button. The status
 * comes from a directly set StatusResult, or else from the current value of a LiveData.
 * refreshText copies its description, except for StatusPendingNextTask. A button requested before
 * the views exist is kept as pending and applied in onCreateDialog. onStart dims the background
 * and refreshes the text; show commits with state loss allowed and logs failures.
 */
package app.ui.main;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;

import logging.AppLog;

import com.telrerix.R;

import app.account.StatusResult;
import app.task.TaskStatus;

public class WaitDialogFragment extends DialogFragment
{
	private ViewGroup rootView;
	private StatusResult status;
	private TextView stateText;
	private Button actionButton;
	/**
	 * Only read through getValue when the text is refreshed; no observer is registered on it here.
	 */
	private LiveData<StatusResult> liveStatus;
	private boolean buttonPending;
	private int pendingButtonTitle;
	private View.OnClickListener pendingButtonListener;

	public WaitDialogFragment()
	{
	}

	public WaitDialogFragment(StatusResult status)
	{
		this.status = status;
	}

	public WaitDialogFragment(LiveData<StatusResult> status)
	{
		this.liveStatus = status;
	}

	/**
	 * A directly set status takes precedence over the LiveData; returns null when neither has a
	 * value.
	 */
	private StatusResult getStatus()
	{
		if (this.status != null) {
			return status;
		}

		if (liveStatus != null && liveStatus.getValue() != null) {
			return liveStatus.getValue();
		}

		return null;
	}

	private void setButton(@StringRes int title, final View.OnClickListener onClickListener)
	{
		// A title of 0 clears the text. A null listener hides the button but still installs the
		// click handler.
		actionButton.setText(title != 0 ? getString(title) : null);
		actionButton.setVisibility(onClickListener != null ? View.VISIBLE : View.GONE);
		actionButton.setOnClickListener(v -> onButtonClicked(onClickListener, v));
	}

	private void onButtonClicked(View.OnClickListener listener, View clickedView)
	{
		if (listener != null)
			listener.onClick(clickedView);

		// The button hides itself after each click, so it acts once until setButton shows it
		// again.
		actionButton.setVisibility(View.GONE);
	}

	private void refreshText()
	{
		StatusResult status = getStatus();
		// Skips the update before the views exist or when there is no status.
		// StatusPendingNextTask leaves the previous text in place.
		if (stateText == null || status == null || status.getStatus() == TaskStatus.StatusPendingNextTask)
			return;

		stateText.setText(status.getDescription());
	}

	public void setStatus(StatusResult status)
	{
		// If called before onCreateDialog, only the field is stored; the text follows in onStart.
		this.status = status;
		refreshText();
	}

	public void setStatusWithButton(
			StatusResult status,
			@StringRes int title,
			final View.OnClickListener onClickListener)
	{
		// Before onCreateDialog, actionButton is null. The button is kept and applied in
		// onCreateDialog, the status stays assigned, and it is shown in onStart.
		try
		{
			this.status = status;
			if (actionButton == null)
			{
				pendingButtonTitle = title;
				pendingButtonListener = onClickListener;
				buttonPending = true;
			} else
			{
				setButton(title, onClickListener);
			}
			refreshText();
		} catch (Exception e)
		{
			AppLog.printException(e);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_wait, null);
		stateText = rootView.findViewById(R.id.stateInfo);
		actionButton = rootView.findViewById(R.id.button);
		// Applies a button requested earlier. Clearing the flag means it is applied once, and
		// dropping the listener reference frees it.
		if (buttonPending)
		{
			buttonPending = false;
			setButton(pendingButtonTitle, pendingButtonListener);
			pendingButtonListener = null;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setView(rootView);
		setCancelable(false);

		return builder.create();
	}

	@Override
	public void onStart()
	{
		// Without an activity, onStart returns before super.onStart is called.
		if (getActivity() == null)
			return;

		try
		{
			super.onStart();

			if (getDialog() != null)
			{
				Window window = getDialog()
						.getWindow();
				window.setBackgroundDrawable(new ColorDrawable(0));

				WindowManager.LayoutParams params = window.getAttributes();

				// dim background
				params.dimAmount = 0.6f;
				params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

				window.setAttributes(params);

				// Refreshes here because setStatus calls made before the views existed skipped the
				// text.
				refreshText();
			}
		} catch (Exception e)
		{
			AppLog.printException(e);
		}
	}

	@Override
	public void show(FragmentManager fm, String tag)
	{
		try
		{
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.add(this, tag)
					.addToBackStack(null);
			transaction.commitAllowingStateLoss();
		} catch (IllegalStateException e)
		{
			// The failure is only logged, so the dialog may not be shown.
			AppLog.printException(e);
		}
	}
}
