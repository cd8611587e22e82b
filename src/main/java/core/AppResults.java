package core;

/**
 * The outcome of a backend fetch: the data on success, or why there is none (offline, an error
 * message, or nothing found).
 */
public class AppResults<T> {

    private static final int SUCCESS = 0;
    private static final int EMPTY = 1;
    private static final int ERROR = 2;
    private static final int OFFLINE = 3;

    public final T data;
    public final String message;
    private final int status;

    private AppResults(int status, T data, String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public static <T> AppResults<T> ofSuccess(T data) {
        return new AppResults<>(SUCCESS, data, null);
    }

    public static <T> AppResults<T> ofEmpty() {
        return new AppResults<>(EMPTY, null, null);
    }

    public static <T> AppResults<T> ofError(String message) {
        return new AppResults<>(ERROR, null, message);
    }

    public static <T> AppResults<T> offline() {
        return new AppResults<>(OFFLINE, null, null);
    }

    /**
     * Every result a fetch posts is final; only a missing one is not.
     */
    public static boolean isFinished(AppResults<?> result) {
        return result != null;
    }

    public static boolean isSuccessful(AppResults<?> result) {
        return result != null && result.status == SUCCESS;
    }
}
