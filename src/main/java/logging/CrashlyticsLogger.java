/*
 * Implements Logger on Firebase Crashlytics: it sets custom keys, records non-fatal exceptions and
 * sets the compact device id as the user id. The constructor turns collection on before setting
 * that id, and since nothing changes the enabled flag, every call is passed to Crashlytics.
 */
package logging;

import android.content.Context;

import app.core.DeviceIdProvider;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashlyticsLogger implements Logger {
    private boolean enabled = true;

    public CrashlyticsLogger(Context context) {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enabled);

        // set user id
        setUserId(DeviceIdProvider.toCompactString(DeviceIdProvider.getDeviceId()));
    }

    @Override
    public void log(String tag, String value) {
        if (enabled)
            FirebaseCrashlytics.getInstance().setCustomKey(tag, value);
    }

    @Override
    public void logException(Throwable throwable) {
        if (enabled)
            FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    public void setUserId(String userId) {
        if (enabled)
            FirebaseCrashlytics.getInstance().setUserId(userId);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
