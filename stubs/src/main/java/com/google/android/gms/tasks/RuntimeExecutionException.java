// Stand-in for play-services-tasks' RuntimeExecutionException (Google Play services is not
// available here): Task.getResult() throws it when the task failed.
package com.google.android.gms.tasks;

public class RuntimeExecutionException extends RuntimeException {
    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
