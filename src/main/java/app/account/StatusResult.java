/*
 * Carries the outcome of an app task: a TaskStatus, an optional message and an optional payload.
 * getDescription turns the status into a localized string through the context held by
 * AppContainer, so both it and toString need that container set up first. The is-predicates group
 * statuses into completed, aborted, connection errors and failures, and isFinished combines them.
 * The constructors that take a code build messages of the form "Error code: N" through the two
 * status setters.
 */
package app.account;

import android.content.Context;

import androidx.annotation.NonNull;

import app.di.AppContainer;
import app.task.TaskStatus;
import app.util.StringUtils;

import com.telrerix.R;
import com.telrerix.internals.backend.BaseResult;

public class StatusResult {

    protected TaskStatus status;
    protected String message;
    protected Object data;

    public StatusResult(TaskStatus status) {
        this.status = status;
    }

    public StatusResult(TaskStatus status, String message) {
        this.status = status;
        this.message = message;
    }

    /**
     * The message is still null at this point, so a positive code always produces "Error code: N".
     * A code of 0 or below leaves the message null.
     */
    public StatusResult(TaskStatus status, int code) {
        setStatusWithCode(status, code);
    }

    public StatusResult(TaskStatus status, int code, String message) {
        setStatusWithMessage(status, code, message);
    }

    /**
     * The response must not be null. Its code and message are combined as in setStatusWithMessage.
     */
    public StatusResult(TaskStatus status, BaseResult response) {
        setStatusWithMessage(status, response.code, response.message);
    }

    public static StatusResult ofAborted() {
        return new StatusResult(TaskStatus.StatusAborted);
    }
    public static StatusResult ofCompleted() {
        return new StatusResult(TaskStatus.StatusCompleted);
    }

    /**
     * setData returns this, so the completed result comes back with its payload in one expression.
     */
    public static StatusResult ofCompletedWith(Object data) {
        return new StatusResult(TaskStatus.StatusCompleted).setData(data);
    }

    public TaskStatus getStatus() {
        return status;
    }

    public Object getData() {
        return data;
    }

    public String getDescription() {
        Context context = AppContainer.getInstance().getContext();
        // Several statuses share a string, for example StatusSigningIn and
        // StatusLoadingCustomData. Statuses not listed here, such as StatusAborted, fall to the
        // default and return the literal Unknown.
        switch (status) {
            case StatusInitialization:
            case StatusPendingNextTask:
                return context.getString(R.string.initialization);

            case StatusSynchronizing:
                return context.getString(R.string.synchronization);

            case StatusSigningIn:
                return context.getString(R.string.fetching_data_message);

            case StatusSigningOut:
                return context.getString(R.string.sign_out);

            case StatusCheckForUpdate:
                return context.getString(R.string.checking_for_updates_ellipses);

            case StatusReloading:
                return context.getString(R.string.reloading_in_progress);

            case StatusLoadingRoutes:
                return context.getString(R.string.loading_routes);

            case StatusLoadingNotes:
                return context.getString(R.string.loading_notes);

            case StatusLoadingGooglePlayPurchases:
                return context.getString(R.string.updating_purchases_information);

            case StatusLoadingSelectedRouteTracks:
                return context.getString(R.string.loading_routes_tracks);

            case StatusPreparingSelectedRouteTracks:
                return context.getString(R.string.preparing_routes_tracks);

            case StatusLoadingSelectedRouteWaypoints:
                return context.getString(R.string.loading_routes_waypoints);

            case StatusLoadingSelectedRouteComments:
                return context.getString(R.string.loading_routes_comments);

            case StatusLoadingCustomData:
                return context.getString(R.string.fetching_data_message);

            case StatusSyncCustomData:
                return context.getString(R.string.sync_custom_data);

            case StatusBackendConnectionError:
                return context.getString(R.string.there_was_a_problem_setting_up_the_data);

            // The connection text gets any extra message appended on a new line. StatusError below
            // instead shows the extra message alone, in place of the generic text.
            case StatusInternetConnectionError: {
                String description = context.getString(R.string.no_intent_message);
                if (!StringUtils.isNullOrEmpty(message)) {
                    description += "\n" + message;
                }
                return description;
            }
            case StatusConnectionBad:
                return context.getString(R.string.unstable_network_connection_error);

            case StatusError:
                if (!StringUtils.isNullOrEmpty(message)) {
                    return message;
                } else {
                    return context.getString(R.string.unknown_error);
                }

            case StatusUnknownError: {
                String description = context.getString(R.string.unknown_error);
                if (!StringUtils.isNullOrEmpty(message)) {
                    description += "\n" + message;
                }
                return description;
            }

            case StatusUnknownFileType:
                return context.getString(R.string.unknown_file_type_info);

            case StatusCompleted:
                return context.getString(R.string.completed);

            default:
                return "Unknown";
        }
    }

    public boolean isAborted() {
        return this.status == TaskStatus.StatusAborted;
    }

    public boolean isConnectionError() {
        return this.status == TaskStatus.StatusBackendConnectionError ||
                this.status == TaskStatus.StatusInternetConnectionError ||
                this.status == TaskStatus.StatusConnectionBad;
    }

    /**
     * StatusPartialDataLoaded counts as a failure here, although it is not one of the connection
     * errors.
     */
    public boolean isFailure() {
        return this.status == TaskStatus.StatusInternetConnectionError ||
                this.status == TaskStatus.StatusBackendConnectionError ||
                this.status == TaskStatus.StatusConnectionBad ||
                this.status == TaskStatus.StatusBackendAuthError ||
                this.status == TaskStatus.StatusEmailNotFound ||
                this.status == TaskStatus.StatusInvalidEmail ||
                this.status == TaskStatus.StatusUserNameAlreadyUsed ||
                this.status == TaskStatus.StatusEmailAlreadyUsed ||
                this.status == TaskStatus.StatusError ||
                this.status == TaskStatus.StatusUnknownError ||
                this.status == TaskStatus.StatusUnknownFileType ||
                this.status == TaskStatus.StatusPartialDataLoaded;
    }

    /**
     * In-progress statuses such as StatusSynchronizing or StatusLoadingRoutes match none of the
     * three checks, so they report unfinished.
     */
    public boolean isFinished() {
        return this.isCompleted() || this.isAborted() || this.isFailure();
    }

    public boolean isCompleted() {
        return this.status == TaskStatus.StatusCompleted;
    }

    /**
     * An existing message is kept and only an empty one is replaced. For example, code 404 gives
     * "Error code: 404" with no period.
     */
    public void setStatusWithCode(TaskStatus status, int code) {
        this.status = status;
        if (StringUtils.isNullOrEmpty(message) && code > 0) {
            message = "Error code: " + code;
        }
    }

    /**
     * The check below reads the parameter, not the field that was just overwritten. Code 500 with
     * "Timeout" gives "Error code: 500." with Timeout on the next line. Code 0 keeps "Timeout"
     * unchanged, and code 500 with an empty message gives only "Error code: 500.".
     */
    public void setStatusWithMessage(TaskStatus status, int code, String message) {
        this.status = status;
        this.message = message;
        if (code > 0) {
            this.message = "Error code: " + code + ".";
        }
        // the message follows the error code on its own line
        if (!StringUtils.isNullOrEmpty(message) && code > 0) {
            this.message += "\n" + message;
        }
    }

    /**
     * The payload reference is shared with r, not duplicated.
     */
    public void copyFrom(StatusResult r) {
        this.status = r.status;
        this.message = r.message;
        this.data = r.data;
    }

    @NonNull
    @Override
    public String toString() {
        return getDescription();
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(TaskStatus status) {
        this.status = status;
    }

    public StatusResult setData(Object data) {
        this.data = data;
        return this;
    }
}
