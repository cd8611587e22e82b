/*
 * Groups separate executors for disk, network and compute work with one that runs tasks on the
 * main thread, plus a main-looper Handler, so callers pick a thread by the kind of work. The
 * no-argument constructor fills the three background slots with fixed pools of three threads each,
 * and fills the main slot with a Handler-backed executor.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {
    private final Executor diskIO;
    private final Executor computeExecutor;
    private final Executor mainExecutor;
    private final Executor networkIO;
    private final Handler mainHandler;

    public AppExecutors(Executor diskIO, Executor networkIO, Executor computeExecutor, Executor mainExecutor){
        this.diskIO = diskIO;
        this.networkIO = networkIO;
        this.computeExecutor = computeExecutor;
        this.mainExecutor = mainExecutor;
        // The Handler is bound to the main looper explicitly, so this object can be built on any
        // thread and still target the main thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public Executor getDiskIO(){
        return diskIO;
    }

    public Executor getComputeExecutor(){
        return computeExecutor;
    }

    public Executor getMainExecutor(){
        return mainExecutor;
    }

    public Handler getMainHandler() { return mainHandler; }

    public Executor getNetworkIO(){
        return networkIO;
    }

    public AppExecutors(){
        this(
                Executors.newFixedThreadPool(3),
                Executors.newFixedThreadPool(3),
                Executors.newFixedThreadPool(3),
                new MainThreadExecutor()
        );
    }

    /**
     * Posts each command to the main looper's queue, so execute returns before the command runs,
     * even when it is called on the main thread.
     */
    private static class MainThreadExecutor implements Executor {
        private Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            handler.post(command);
        }
    }
}
