package app.core;

/**
 * Outcome of a one-shot backend read: success (with data, or empty), error or offline.
 */
public class AsyncResult<T> {
    private enum State { SUCCESS, EMPTY, ERROR, OFFLINE }

    private final State state;
    public final T data;
    public final String message;

    private AsyncResult(State state, T data, String message) {
        this.state = state;
        this.data = data;
        this.message = message;
    }

    public static <T> AsyncResult<T> ofSuccess(T data) {
        return new AsyncResult<>(State.SUCCESS, data, null);
    }

    /**
     * A read that found nothing: successful, with no data.
     */
    public static <T> AsyncResult<T> ofEmpty() {
        return new AsyncResult<>(State.EMPTY, null, null);
    }

    public static <T> AsyncResult<T> ofError(String message) {
        return new AsyncResult<>(State.ERROR, null, message);
    }

    public static <T> AsyncResult<T> offline() {
        return new AsyncResult<>(State.OFFLINE, null, null);
    }

    /**
     * A read posts only its final result, so any result is finished; null is none yet.
     */
    public static boolean isFinished(AsyncResult<?> result) {
        return result != null;
    }

    public static boolean isSuccessful(AsyncResult<?> result) {
        return result != null && (result.state == State.SUCCESS || result.state == State.EMPTY);
    }
}
