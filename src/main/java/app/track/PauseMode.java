/*
 * Lists the ways a track recording can be paused and converts each mode to and from its stored
 * state-parameter string and a display string resource. getForRecordingTrack parses a track's
 * parameter, toParamString writes one, and getTextId picks the label. The scheduled resume time
 * lives in instance fields of the single PauseSchedule constant. That time is therefore shared by
 * every caller and is overwritten by each schedule parse or getScheduledType call.
 */
package app.track;

import androidx.annotation.StringRes;

import com.telrerix.R;

public enum PauseMode {
    Pause,
    Pause20,
    Pause30,
    Pause60,
    PauseUntilMovement,
    PauseNotifyMovement,
    PauseSchedule,
    PauseInfinite;

    public static PauseMode getForRecordingTrack(RecordedTrack track) {
        PauseMode result;
        String param = track.getStateParam();
        // A switch on a null String throws NullPointerException, so a track whose state parameter
        // is null fails here.
        switch (param) {
            case "20":
                result = Pause20;
                break;
            case "30":
                result = Pause30;
                break;
            case "60":
                result = Pause60;
                break;
            case "resume_on_move":
                result = PauseUntilMovement;
                break;
            case "notify_on_move":
                result = PauseNotifyMovement;
                break;
            // A bare "schedule" keeps whatever resume time PauseSchedule already holds.
            case "schedule":
                result = PauseSchedule;
                break;
            case "infinite":
                result = PauseInfinite;
                break;
            default:
                // Handles the "schedule H M" form that toParamString writes: "schedule 7 30"
                // splits into three parts and sets the resume time to 7:30. Any other text yields
                // null. Non-numeric hours or minutes throw NumberFormatException.
                String[] parts = track.getStateParam().split(" ");
                if (parts.length == 3 && parts[0].equals("schedule")) {
                    result = PauseSchedule;
                    PauseSchedule.resumeScheduledHours = Integer.parseInt(parts[1]);
                    PauseSchedule.resumeScheduledMinutes = Integer.parseInt(parts[2]);
                } else {
                    result = null;
                }
        }
        return result;
    }

    /**
     * Stores the time on the shared PauseSchedule constant and returns that constant, so earlier
     * holders of PauseSchedule see the new time too.
     */
    public static PauseMode getScheduledType(int hours, int minutes) {
        PauseSchedule.resumeScheduledHours = hours;
        PauseSchedule.resumeScheduledMinutes = minutes;
        return PauseSchedule;
    }

    private int resumeScheduledHours;
    private int resumeScheduledMinutes;

    public int getResumeScheduledHours() {
        return resumeScheduledHours;
    }

    public int getResumeScheduledMinutes() {
        return resumeScheduledMinutes;
    }

    @StringRes
    public int getTextId() {
        int result;
        switch (this) {
            case Pause20:
                result = R.string.paused_track_recording_20;
                break;
            case Pause30:
                result = R.string.paused_track_recording_30;
                break;
            case Pause60:
                result = R.string.paused_track_recording_60;
                break;
            case PauseUntilMovement:
                result = R.string.paused_track_recording_until_move;
                break;
            case PauseNotifyMovement:
                result = R.string.paused_track_recording;
                break;
            case PauseSchedule:
                result = R.string.paused_track_recording_with_scheduler;
                break;
            // Pause and PauseInfinite land here and get 0 instead of a resource id.
            default:
                result = 0;
        }
        return result;
    }

    public void setResumeScheduledMinutes(int minutes) {
        resumeScheduledMinutes = minutes;
    }

    public String toParamString() {
        String result;
        switch (this) {
            case Pause20:
                result = "20";
                break;
            case Pause30:
                result = "30";
                break;
            case Pause60:
                result = "60";
                break;
            case PauseUntilMovement:
                result = "resume_on_move";
                break;
            case PauseNotifyMovement:
                result = "notify_on_move";
                break;
            case PauseInfinite:
                result = "infinite";
                break;
            case PauseSchedule:
                result = "schedule " + resumeScheduledHours + " " + resumeScheduledMinutes;
                break;
            // Only Pause reaches this branch, so it has no parameter string. The "schedule H M"
            // result above parses back to the same hours and minutes.
            default:
                result = null;
        }
        return result;
    }
}
