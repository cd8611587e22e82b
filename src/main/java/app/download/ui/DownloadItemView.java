/*
 * One row in a RecyclerView of downloads, showing name, size and status text plus either an action
 * icon or a progress bar. bind stores the Download and sets the bottom margin, then refreshViews
 * works out the rest from the item's status code, abort cause and boolean tag. The tag holds the
 * row's selection on the item itself, so the selection survives rebinding. A long press flips the
 * tag, and a click passes the item and its selection to the controller, which setController must
 * supply before clicks arrive.
 */
package app.download.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import ui.ThemeUtils;

import com.telrerix.R;

import app.databinding.DownloadItemBinding;

import app.util.UnitFormatter;
import app.util.DisplayUtils;

import app.download.Download;

public class DownloadItemView extends LinearLayout {

    private DownloadItemBinding binding;
    private Download item;
    private DownloadsController listener;
    /**
     * Copy of the item's tag, read again at the start of each refreshViews.
     */
    boolean selected;

    public DownloadItemView(Context context) {
        super(context);
        setup();
    }

    private void setup() {
        binding = DownloadItemBinding.inflate(LayoutInflater.from(getContext()), this);

        int height = getResources().getDimensionPixelSize(R.dimen.itemHeight);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(ThemeUtils.getThemeResourceId(getContext(), R.attr.selectableItemBackground));

        setOnClickListener(this::onClick);
        setLongClickable(true);
        setOnLongClickListener(this::onLongClick);
    }


    private void onClick(View v) {
        // listener and item stay null until setController and bind have run.
        listener.onItemAction(item, selected);
    }

    private boolean onLongClick(View v) {
        // Only the tag changes here; refreshViews then copies it into selected and redraws.
        item.setTag(!selected);
        refreshViews();
        return true;
    }

    void bind(Download item, boolean hasSpacingBottom) {
        this.item = item;

        binding.titleTextView.setText(item.getName());
        binding.sizeTextView.setText(UnitFormatter.formatFileSize(item.getSize()));

        // Spacing between items
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) getLayoutParams();
        if (hasSpacingBottom) {
            lp.bottomMargin = DisplayUtils.dpToPx(getContext(), 1.5f);
        } else {
            lp.bottomMargin = 0;
        }

        refreshViews();
    }

    /**
     * Both the field and the tag are reset, so the next refreshViews does not select the row
     * again.
     */
    void clearSelection() {
        selected = false;
        item.setTag(false);
    }

    public Drawable getActionIcon() {
        // Status 0: not downloaded, 4: preparing; neither can be selected
        if (item.getStatus() == 0 || item.getStatus() == 4) {
            clearSelection();
        } else if (selected) {
            return getResources().getDrawable(R.drawable.ic_delete);
        }
        // Reached when the row is unselected or was just deselected. Status 0 gives the download
        // icon, status 1 gives download if an update exists and delete otherwise, and any other
        // status returns null, which clears the image.
        switch (item.getStatus()) {
            case 0:
                return getResources().getDrawable(R.drawable.ic_download);
            case 1:
                if (item.hasUpdate()) {
                    return getResources().getDrawable(R.drawable.ic_download);
                }
                return getResources().getDrawable(R.drawable.ic_delete);
        }
        return null;
    }

    @SuppressLint("DefaultLocale")
    public String getStatusText() {
        // Status 3 joins the raw percent into the text, and any code outside 0 to 4 returns null.
        switch (item.getStatus()) {
            case 0:
                return getContext().getString(R.string.status_not_downloaded);
            case 1:
                if (item.hasUpdate()) {
                    return getContext().getString(R.string.update_available);
                }
                return getContext().getString(R.string.status_downloaded);
            case 4:
                return getContext().getString(R.string.preparing);
            case 2:
                return String.format("(%.1f%%) %s...", item.getPercent(),
                        getContext().getString(R.string.status_downloading));
            case 3:
                return "(" + item.getPercent() +"%) " + getContext().getString(R.string.status_paused);
        }
        return null;
    }

    void refreshViews() {
        // A missing tag counts as not selected.
        selected = item.getTag() != null && (boolean)item.getTag();
        // The branches are tested in order, so an abort cause equal to Download.STATUS_DOWNLOADING
        // wins for status 0 and 3. Status 1 with an update is also shown in red, and every other
        // case uses getStatusText in the subtitle colour.
        if ((item.getStatus() == 0 || item.getStatus() == 3) &&
                item.getAbortCause() == Download.STATUS_DOWNLOADING) {
            binding.statusTextView.setText(getContext().getString(R.string.downloaded_connection_error));
            binding.statusTextView.setTextColor(getContext().getResources().getColor(R.color.red));
        } else if (item.getStatus() == 0 && item.getAbortCause() == Download.STATUS_ABORTED) {
            binding.statusTextView.setText(getContext().getString(R.string.downloaded_file_hash_error));
            binding.statusTextView.setTextColor(getContext().getResources().getColor(R.color.red));
        } else if (item.getStatus() == 0 && item.getAbortCause() == Download.STATUS_INVALID) {
            binding.statusTextView.setText(getContext().getString(R.string.invalid_download_file_size));
            binding.statusTextView.setTextColor(getContext().getResources().getColor(R.color.red));
        } else if (item.getStatus() == 1 && item.hasUpdate()) {
            binding.statusTextView.setText(getStatusText());
            binding.statusTextView.setTextColor(getContext().getResources().getColor(R.color.red));
        } else {
            binding.statusTextView.setText(getStatusText());
            binding.statusTextView.setTextColor(getContext().getResources().getColor(R.color.textColorSubtitle));
        }

        // getActionIcon runs before the visibility check and may reset selected to false for
        // status 0 or 4, which changes the branch taken below.
        binding.statusIconImageView.setImageDrawable(getActionIcon());
        // The progress bar replaces the icon only for unselected items that are downloading,
        // failed or aborted. An aborted item gets an indeterminate bar with no button; the others
        // show the percent, with play when failed and pause otherwise.
        if (selected || !(item.isDownloading() || item.isFailed() || item.isAborted())) {
            binding.progressBarLayout.setVisibility(GONE);
            binding.statusIconImageView.setVisibility(VISIBLE);
        } else {
            binding.progressBarLayout.setVisibility(VISIBLE);
            binding.statusIconImageView.setVisibility(GONE);
            if (item.isAborted()) {
                binding.progressBar.setIndeterminate(true);
                binding.progressBarIcon.setVisibility(GONE);
            } else {
                binding.progressBar.setIndeterminate(false);
                binding.progressBar.setProgress(item.getPercent());
                binding.progressBarIcon.setVisibility(VISIBLE);
                if (item.isFailed()) {
                    binding.progressBarIcon.setImageResource(R.drawable.ic_play);
                } else {
                    binding.progressBarIcon.setImageResource(R.drawable.ic_pause);
                }
            }
        }
    }

    public void setController(DownloadsController listener) {
        this.listener = listener;
    }
}
