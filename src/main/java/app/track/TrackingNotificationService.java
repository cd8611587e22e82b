/*
 * Supplies the content of the ongoing tracking notification to the BackgroundServiceBinder base
 * class. updateContent turns a RecordedTrack into a title, a summary line and a state, and stores
 * them in fields that the overridden getters return. customizeNotification adds a pause/resume
 * toggle and a finalize button, and on later calls it only relabels the toggle from the stored
 * state. updateContent needs to run before a notification is built so that these fields are
 * filled.
 */
package app.track;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.telrerix.R;
import com.telrerix.internals.services.BackgroundServiceBinder;
import com.telrerix.internals.services.ServiceBackgroundOperationSecond;
import com.telrerix.ui.common.CommonReceiver;

import app.util.UnitFormatter;

public class TrackingNotificationService extends BackgroundServiceBinder
{
    private String title;
    private String contentText;
    private int trackState;
    private NotificationCompat.Action toggleAction;

    public TrackingNotificationService(Context context)
    {
        super(context, ServiceBackgroundOperationSecond.class);
    }

    private String getToggleLabel()
    {
        // State 1 is the one updateContent titles as an ongoing recording, so it offers pause;
        // every other state offers resume.
        int toggleLabelId = trackState == 1 ? R.string.pause : R.string.resume;
        return context.getString(toggleLabelId);
    }

    public void updateContent(RecordedTrack track)
    {
        double meters = UnitFormatter.getDistanceRounded(track.getLengthMeters());
        String distance = UnitFormatter.formatDistanceAbbrev(context, meters);
        // Hours come from milliseconds, and the speed is meters divided by hours: 1500 m over
        // 1,800,000 ms gives 0.5 h and 3000.
        double hours = (track.getDurationMillis() / 1000.0f) / 60.0f / 60.0f;
        double speedKmh = meters / hours;
        String speedString = UnitFormatter.formatSpeed(context, speedKmh);
        String text = distance + " \u2022 " + UnitFormatter.formatDuration(context, track.getDurationMillis());
        // The speed is appended only when both duration and length are positive, which also leaves
        // out the result of dividing by zero hours.
        if (track.getDurationMillis() > 0 && track.getLengthMeters() > 0)
            text += " \u2022 " + speedString;
        setTrackState(track.getState());
        setContentText(text);
        // States other than 1, 2 and 3 leave the previous title in place.
        if (track.getState() == 1)
            setTitle(context.getString(R.string.ongoing_track_recording));
        else if (track.getState() == 2)
            setTitle(context.getString(R.string.paused_track_recording));
        else if (track.getState() == 3)
        {
            PauseMode pauseMode = PauseMode.getForRecordingTrack(track);
            setTitle(context.getString(pauseMode.getTextId()));
        }
    }

    @Override
    protected String getSubText()
    {
        return contentText;
    }

    @Override
    protected String getText()
    {
        return title;
    }

    @Override
    protected void customizeNotification(NotificationCompat.Builder builder)
    {
        // The actions are added only on the first call, and the toggle object is kept so later
        // calls can change its title without adding duplicate buttons.
        if (toggleAction == null)
        {
            Intent intent = new Intent(context, CommonReceiver.class);
            intent.setAction("switchTracking");
            PendingIntent pendingToggleIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
            toggleAction = new NotificationCompat.Action(0, getToggleLabel(), pendingToggleIntent);
            builder.addAction(toggleAction);
            Intent finalizeIntent = new Intent(context, CommonReceiver.class);
            finalizeIntent.setAction("trackingFinalize");
            PendingIntent finalizePendingIntent = PendingIntent.getBroadcast(context, 0, finalizeIntent, 0);
            builder.addAction(0, context.getString(R.string.finalize), finalizePendingIntent);
        }
        else
        {
            // only update the label
            toggleAction.title = getToggleLabel();
        }
    }

    public void setTrackState(int trackState)
    {
        this.trackState = trackState;
    }

    public void setContentText(String contentText)
    {
        this.contentText = contentText;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    @Override
    protected int getNotificationIcon()
    {
        return R.drawable.ic_notify;
    }

    @Override
    protected String getTitle()
    {
        // getTitle returns a fixed string, independent of the title field, which getText returns.
        return "showApp";
    }

    @Override
    protected int createNotificationId()
    {
        return 14000;
    }
}
