package app.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Provides timer and deferred (delayed) task functionality.
 * To use, create a new DelayedTask object, passing a Listener instance
 * that will be called when the task fires, and the number of milliseconds
 * to wait before firing the task.
 * After creating a DelayedTask instance, call schedule() to start the timer.
 * When the specified interval elapses, the listener's onFired() method will be called.
 *
 * Example usage to implement a delayed job:
 *
 *     // Declare delayed task as a member variable if needed outside the class
 *     private DelayedTask delayedTask = null;
 *
 *     public void onSomeCallback() {
 *         delayedTask = new DelayedTask(this, 1000);
 *         delayedTask.schedule();
 *     }
 *
 *     public void cancel() {
 *         if(delayedTask != null) {
 *             delayedTask.cancel();
 *             delayedTask = null;
 *         }
 *     }
 */
public class DelayedTask {

    /**
     * The handler uses the main looper, so timed firing runs on the main thread; runNow runs on
     * the caller's thread.
     */
    private Long delayMillis;
    private Handler handler;
    private Runnable runnable;
    private boolean scheduled;
    private Listener listener;
    private Object value;

    /**
     * Constructor
     * @param listener Object that implements the Listener interface
     * @param delayMillis is the number of milliseconds to delay
     */
    public DelayedTask(Listener listener, long delayMillis) {
        this.listener		= listener;
        this.delayMillis	= delayMillis;
        this.handler 		= new Handler(Looper.getMainLooper());
        this.runnable       = () -> fire();
    }

    /**
     * Fires when the timer runs out
     */
    private void fire() {
        // The flag stops a cancelled or already-fired task from calling the listener. It is
        // cleared first so that onFired may schedule again.
        if(scheduled) {
            scheduled 		= false;
            listener.onFired(this);
        }
    }

    /**
     * Cancels the task
     */
    public void cancel() {
        if(scheduled) {
            handler.removeCallbacks(runnable);
            scheduled 		= false;
        }
    }

    /**
     * Optionally, you can pass a value to the task,
     * and get the value back when the timer fires.
     * @return the value
     */
    public Object getValue() {
        return value;
    }

    /**
     * Starts the timer
     */
    public void schedule() {
        // Removing first makes a repeated schedule() restart the delay instead of queuing a second
        // run.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, delayMillis);
        scheduled       = true;
    }

    /**
     * Timers are designed to act as deferred tasks.
     * Sometimes you may wish to fire the timer manually, so the behavior of the
     * task will be executed normally.
     * You can simulate the timer by calling this method.
     * The fire() method will run, and your onFired() callback will get called
     */
    public void runNow() {
        // Does nothing unless scheduled. The still-pending post then finds the flag cleared and
        // does nothing.
        runnable.run();
    }

    /**
     * The timer will fire after the specified interval elapses.
     * Set an optional value attribute which can be retrieved at the callback's fire time,
     * and start the timer.
     * @param value value to keep until the timer fires
     */
    public void setValueAndSchedule(Object value) {
        // The value is not cleared after firing, so it survives into later runs.
        this.value = value;
        schedule();
    }

    /**
     * Must implement this interface and pass an instance of the listener class
     * to the DelayedTask constructor before starting the timer,
     * to receive a callback when the timer fires.
     */
    public interface Listener
    {
        void onFired(DelayedTask timer);
    }
}
