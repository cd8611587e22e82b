package app.request;

/**
 * State of a configuration load. data holds the loaded configuration and is null on failure.
 */
public class ConfigLoadResult {
    private final boolean finished;
    public final Object data;

    public ConfigLoadResult(boolean finished, Object data) {
        this.finished = finished;
        this.data = data;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isSuccessful() {
        return finished && data != null;
    }
}
