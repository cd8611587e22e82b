package app.request;

import androidx.lifecycle.LiveData;

/**
 * Loads the backend configuration. The LiveData first reports an unfinished result, then one
 * finished result.
 */
public interface ConfigLoader {
    LiveData<ConfigLoadResult> load();
}
