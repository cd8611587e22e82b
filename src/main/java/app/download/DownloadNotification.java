/*
 * Supplies the content of one download's notification from a single Download item: a stable id, a
 * priority based on progress, and status text for the item's state.
 */
package app.download;

import android.annotation.SuppressLint;
import android.content.Context;

import com.telrerix.R;
import com.telrerix.internals.services.BackgroundServiceBinder;
import com.telrerix.internals.services.ServiceBackgroundOperationCommon;

public class DownloadNotification extends BackgroundServiceBinder {
    private Download item;

    public DownloadNotification(Context context, Download item) {
        super(context, ServiceBackgroundOperationCommon.class);
        this.item = item;
    }

    /**
     * The guide's database id times 10000, cast to int, plus the hash of the data type; e.g. id 3
     * gives 30000 plus the hash, so each item of a guide gets its own id.
     */
    @Override
    protected int createNotificationId() {
        return (int)(item.getGuide().getDatabaseId() * 10000L) + item.getDataType().hashCode();
    }

    /**
     * The percent is truncated, e.g. 42.7 gives 42. With no update size the priority is -1
     * whatever the progress.
     */
    @Override
    protected int getPriority() {
        int priority = (int)item.getPercent();

        if (item.getUpdateSize() == 0L) {
            priority = -1;
        }

        return priority;
    }

    @Override
    @SuppressLint("DefaultLocale")
    protected String getSubText() {
        // Statuses not listed here, such as 0, give no sub text.
        switch (item.getStatus()) {
            case 1: // complete
                return context.getString(R.string.status_downloaded);
            case 2: // downloading
                // With one decimal place, e.g. 42.7 percent is shown as "(42.7%)" before the
                // downloading label.
                return String.format("(%.1f%%) %s"
                        , item.getPercent()
                        , context.getString(R.string.status_downloading));
            case 3: // paused
                return context.getString(R.string.status_paused);
            case 4: // preparing
                return context.getString(R.string.preparing);
            default:
                return null;
        }
    }

    @Override
    protected String getText() {
        return item.getName();
    }

    @Override
    protected int getNotificationIcon() {
        return R.drawable.ic_downloading;
    }

    @Override
    protected String getTitle() {
        return "showDownloads";
    }

}
