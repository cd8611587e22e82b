package app.di;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * App-wide one-shot events. The exit event holds its value from the start, so whoever observes
 * it (the exit dialog's close button) receives it at once.
 */
public final class AppEvents {
    private final MutableLiveData<Void> exitEvent = new MutableLiveData<>(null);

    public LiveData<Void> getExitEvent() {
        return exitEvent;
    }
}
