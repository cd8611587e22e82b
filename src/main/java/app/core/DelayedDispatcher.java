package app.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Both post paths defer k() to the main looper, so delivery always happens on the main thread.
 */
public class DelayedDispatcher extends q8.c_2 {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private void deliverSoon(Object event) {
        k(event);
    }

    private void deliverLater(Object event) {
        k(event);
    }

    public void postSoon(Object event) {
        mainHandler.postDelayed(() -> deliverSoon(event), 50);
    }

    public void postLater(Object event, long delayMs) {
        mainHandler.postDelayed(() -> deliverLater(event), delayMs);
    }
}
