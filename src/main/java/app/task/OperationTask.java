/*
 * Base class for one step run by OperationQueue. run() either reports the cancellation or posts
 * the task's starting status and calls the subclass's doWork(). Subclasses report progress through
 * the postStatus* helpers, which funnel into postResult: that updates the shared tracker's title
 * and notification, then posts to the result LiveData that the queue observes. cancel() takes
 * effect only on armed tasks, while failWithNoInternet() always sets a connection-error result and
 * marks the task cancelled.
 */
package app.task;

import android.content.Context;

import androidx.annotation.CallSuper;

import com.telrerix.internals.backend.BackendHelper;

import app.account.DownloadOperation;
import app.account.StatusResult;
import app.core.CachedLiveData;

public abstract class OperationTask implements Runnable {
    private TaskStatus status;
    /**
     * Gates cancel(): an unarmed task ignores OperationQueue.cancelAll(), so it keeps running or
     * stays pending; the volatile cancelled flag is read by pollNext() and by subclass callbacks
     * to skip or stop work.
     */
    protected boolean armed;
    private volatile boolean cancelled;
    protected Context context;
    protected DownloadOperation tracker;
    /** It exists for all their life time */
    protected CachedLiveData<StatusResult> result;

    OperationTask(Context context, TaskStatus status, DownloadOperation tracker) {
        this.context = context;
        this.status = status;
        this.tracker = tracker;
        result = new CachedLiveData<>();
    }

    /** Cancels this task if it is armed */
    @CallSuper
    synchronized void cancel() {
        if (armed) {
            cancelled = true;
            onCancelled();
        }
    }

    public TaskStatus getStatus() {
        return status;
    }

    public CachedLiveData<StatusResult> getResult() {
        return result;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    void dispatchBackendResult(StatusResult statusResult) {
        BackendHelper.checkConnectionErrorResult(context, result, statusResult);
    }

    /**
     * Reports a completed status rather than an error, so a cancelled task lets the queue move on
     * instead of ending the whole workflow with a failure.
     */
    protected void onCancelled() {
        result.setSafely(StatusResult.ofCompleted());
    }

    /** No connection */
    synchronized void failWithNoInternet() {
        // The result is set before the flag, so subclass callbacks that check isCancelled() drop
        // any later backend responses instead of overwriting this error.
        result.setSafely(new StatusResult(TaskStatus.StatusInternetConnectionError));
        cancelled = true;
    }

    protected void postResult(StatusResult statusResult) {
        if (tracker != null) {
            tracker.setTitle(statusResult.getDescription());
            tracker.updateNotification();
        }
        result.postValue(statusResult);
    }

    protected void postStatus(TaskStatus statusCode) {
        postResult(new StatusResult(statusCode));
    }

    protected void postStatusCode(TaskStatus statusCode, int httpStatusCode) {
        postResult(new StatusResult(statusCode, httpStatusCode));
    }

    protected void postStatusMessage(TaskStatus statusCode, int httpStatusCode, String message) {
        postResult(new StatusResult(statusCode, httpStatusCode, message));
    }

    public void setArmed(boolean armed) {
        this.armed = armed;
    }

    @Override public void run() {
        if (cancelled) {
            onCancelled();
        } else {
            postStatus(status);
            doWork();
        }
    }

    /**
     * The queue advances only when the result becomes finished, so every doWork() path must
     * eventually post a finished StatusResult.
     */
    protected abstract void doWork();
}
