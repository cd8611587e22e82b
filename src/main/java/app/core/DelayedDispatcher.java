package app.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Both post paths defer post() to the main looper, so delivery always happens on the main thread.
 */
public class DelayedDispatcher extends org.greenrobot.eventbus.EventBus {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private void deliverSoon(Object event) {
        post(event);
    }

    private void deliverLater(Object event) {
        post(event);
    }

    public void postSoon(Object event) {
        mainHandler.postDelayed(() -> deliverSoon(event), 50);
    }

    public void postLater(Object event, long delayMs) {
        mainHandler.postDelayed(() -> deliverLater(event), delayMs);
    }
}
