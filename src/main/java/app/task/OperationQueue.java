package app.task;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.LinkedList;
import java.util.Queue;

import app.account.StatusResult;
import app.core.AppExecutors;
import logging.AppLog;

/**
 * It processes a queue of tasks one after another.
 */
public class OperationQueue extends MutableLiveData<StatusResult> implements Observer<StatusResult> {
    private AppExecutors executors;
    /** The queue that contains all pending tasks */
    private Queue<OperationTask> pendingTasks = new LinkedList<>();
    /**
     * Holds the result of the current task while it is observed. pollNext() will not move on while
     * this is set.
     */
    private MediatorLiveData<StatusResult> currentSource;
    /** Moves on to the next task if the current task returned an error. */
    private RetryCondition retryCondition;
    private TaskStatus defaultStatus;
    /** The task being run */
    private OperationTask currentTask;
    /** If true, cancelAll() cancels the tasks of this queue. */
    private boolean paused;

    public OperationQueue(AppExecutors executors) {
        this.executors = executors;
    }

    /** Advances the tracker queue with no synchronization.
     * Should be run in a synchronized method.
     */
    private void advanceQueue() {
        if (pollNext()) {
            // a next ready task exists => run the task
            postValue(new StatusResult(TaskStatus.StatusPendingNextTask));
            startCurrent();
        } else {
            // no more tasks => the queue is completed
            postValue(new StatusResult(TaskStatus.StatusCompleted));
        }
    }

    /**
     * Subscribes before running the task so the queue sees its first posted status. The
     * subscription is made once per task.
     */
    private void startCurrent() {
        // observe the result of the current task
        if (currentTask != null && currentSource == null) {
            currentSource =  currentTask.getResult();
            currentSource.observeForever(this);
        }
        if (currentTask != null) {
            executors.getMainExecutor().execute(currentTask);
        }
    }

    /**
     * Polls the next task ready for the processing from the queue.
     *
     * @return True if there is any new task. Otherwise is false.
     */
    private synchronized boolean pollNext() {
        // Tasks cancelled while waiting are dropped here without running.
        if (currentSource == null) {
            do {
                currentTask = pendingTasks.poll();
                if (currentTask == null) {
                    break;
                }
            } while (currentTask.isCancelled());
            return currentTask != null;
        }
        return false;
    }

    private void detachSource() {
        if (currentSource != null) {
            currentSource.removeObserver(this);
            currentSource = null;
        }
    }

    /**
     * Adds the given task.
     *
     * @param task         The task to add.
     */
    public OperationTask enqueue(OperationTask task) {
        if (pendingTasks == null) {
            pendingTasks = new LinkedList<>();
        }
        // The first enqueued task's status is what getValue() reports before anything is posted.
        if (defaultStatus == null) {
            defaultStatus = task.getStatus();
        }
        pendingTasks.add(task);
        return task;
    }

    /**
     * Never returns null: falls back to the current task's value, then to the default status.
     */
    @Nullable
    @Override public StatusResult getValue() {
        // take current value if exists
        if (super.getValue() != null) {
            return super.getValue();
        }
        // otherwise take the value of the current task
        if (currentTask != null && currentTask.getResult().getValue() != null) {
            return currentTask.getResult().getValue();
        }
        return new StatusResult(defaultStatus);
    }

    /**
     * Task results arrive on the main thread. A finished success starts the next task. A finished
     * failure is posted, and without a retry condition the remaining tasks never run. Unfinished
     * values pass straight through.
     */
    @Override public synchronized void onChanged(@Nullable StatusResult result) {
        if (result != null) {
            if (result.isFinished()) {
                detachSource();
                LiveData source = currentTask.getResult();
                currentTask = null;
                source.removeObserver(this);
                // the current task successfully finished
                if (result.isCompleted()) {
                    advanceQueue();
                    return;
                }
                AppLog.debug("OperationTaskQueue", "onChanged(): On error. Status: "
                        + result.getDescription());
                if (retryCondition != null && retryCondition.shouldRetry()) {
                    advanceQueue();
                    return;
                }
            }
            postValue(result);
        }
    }

    /** Fails the current task with the Internet connection error */
    protected synchronized void cancelCurrent() {
        // Only the running task is failed, whether armed or not; pending tasks stay queued.
        if (currentTask != null) {
            currentTask.failWithNoInternet();
        }
    }

    /** Allows cancelAll() to cancel the tasks of this queue */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Does nothing until setPaused(true), and even then only armed tasks actually cancel.
     */
    public synchronized void cancelAll() {
        if (!paused) {
            return;
        }
        for (OperationTask task : pendingTasks) {
            task.cancel();
        }
        if (currentTask != null) {
            currentTask.cancel();
        }
    }

    /**
     * The first observer starts the queue; this is what makes observeResult() in Tasker begin the
     * work.
     */
    @CallSuper
    @Override protected synchronized void onActive() {
        if (currentTask == null) {
            pollNext();
            startCurrent();
        } else if (currentSource == null) {
            currentSource = currentTask.getResult();
            currentSource.observeForever(this);
        }
    }

    /**
     * Stops watching the task but does not stop it; the task keeps running.
     */
    @CallSuper
    @Override protected synchronized void onInactive() {
        detachSource();
    }

    interface RetryCondition {
        boolean shouldRetry();
    }
}
