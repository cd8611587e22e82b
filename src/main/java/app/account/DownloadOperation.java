/*
 * Supplies the notification details for a background operation bound to
 * ServiceBackgroundOperationCommon. The notification has low priority, a download icon, a fixed id
 * and the text given through setTitle.
 */
package app.account;

import android.app.Notification;
import android.content.Context;

import com.telrerix.R;
import com.telrerix.internals.services.BackgroundServiceBinder;
import com.telrerix.internals.services.ServiceBackgroundOperationCommon;

public class DownloadOperation extends BackgroundServiceBinder {
    private String title;

    public DownloadOperation(Context context) {
        super(context, ServiceBackgroundOperationCommon.class);
    }

    /**
     * The caller-set title is shown as the notification text, while getTitle returns a fixed
     * string. The text is null until setTitle is called.
     */
    @Override protected String getText() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override protected int getNotificationIcon() {
        return R.drawable.ic_downloading;
    }

    @Override protected String getTitle() {
        return "showApp";
    }

    /**
     * Every instance returns this same id.
     */
    @Override protected int createNotificationId() {
        return 13000;
    }

    @Override protected int getPriority() {
        return Notification.PRIORITY_LOW;
    }
}
