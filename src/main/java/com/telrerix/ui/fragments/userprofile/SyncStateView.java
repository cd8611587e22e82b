/*
 * Header row for a list of profile items that shows either a plain title or the sync state.
 * setupSyncState shows a pending title with an explanation, or a synchronized title with no
 * explanation. setTitle shows the given text and hides the explanation.
 */
package com.telrerix.ui.fragments.userprofile;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.telrerix.R;

import app.databinding.ProfileItemsHeaderBinding;

public class SyncStateView extends LinearLayout {

    private ProfileItemsHeaderBinding binding;

    public SyncStateView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Inflates the header layout and attaches it to this LinearLayout.
        binding = ProfileItemsHeaderBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    void setTitle(String title, boolean trips) {
        binding.title.setText(title);
        binding.description.setVisibility(GONE);
    }

    void setupSyncState(boolean pendingSync) {
        if (pendingSync) {
            binding.title.setText(R.string.pending_sync);
            binding.description.setText(R.string.pending_sync_info);
            binding.description.setVisibility(VISIBLE);
        } else {
            binding.title.setText(R.string.synchronized_items);
            binding.description.setVisibility(GONE);
        }
    }
}
