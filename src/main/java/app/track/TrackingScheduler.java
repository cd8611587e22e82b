/*
 * Holds the track manager; each update logs the call, runs scheduleAlarm and then calls the
 * manager's isPausedAutomatically.
 */
package app.track;

import android.app.AlarmManager;
import android.content.Context;

import logging.AppLog;

public class TrackingScheduler
{
    private RecordedTrackManager controller;

    public TrackingScheduler(Context context, RecordedTrackManager controller)
    {
        this.controller = controller;
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private void scheduleAlarm()
    {
    }

    void update(long availableTimeS)
    {
        AppLog.debug("TrackingScheduler", "update()");
        scheduleAlarm();
        controller.isPausedAutomatically();
    }
}
