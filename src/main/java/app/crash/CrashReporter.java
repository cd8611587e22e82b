/*
 * Turns on the SDK's crash and error instrumentation, and does nothing while automatic app-event
 * logging is off. Two separate feature checks each get a callback, and each callback enables
 * handlers only when its feature is reported enabled. CrashShield and the thread check are nested
 * under the crash-report result, so they depend on that feature as well as their own flags.
 */
package app.crash;

import androidx.annotation.RestrictTo;

import com.facebook.FacebookSdk;
import com.facebook.internal.FeatureManager;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class CrashReporter {
    /**
     * Nothing is registered unless FacebookSdk.getAutoLogAppEventsEnabled() holds.
     */
    public static void register() {
        if (!FacebookSdk.getAutoLogAppEventsEnabled()) {
            return;
        }
        FeatureManager.checkFeature(
                FeatureManager.Feature.CrashReport,
                new FeatureManager.Callback() {
                    @Override
                    public void onCompleted(boolean enabled) {
                        // CrashShield and ThreadCheck are read with isEnabled inside this branch,
                        // so neither can turn on unless CrashReport itself came back enabled.
                        if (enabled) {
                            com.facebook.internal.instrument.crashreport.CrashHandler.enable();
                            if (FeatureManager.isEnabled(FeatureManager.Feature.CrashShield)) {
                                // Besides setting its flag, CrashShield.enable may upload stored
                                // reports from within this callback.
                                CrashShield.enable();
                                com.facebook.internal.instrument.crashshield.CrashShieldHandler.enable();
                            }
                            if (FeatureManager.isEnabled(FeatureManager.Feature.ThreadCheck)) {
                                com.facebook.internal.instrument.threadcheck.ThreadCheckHandler.enable();
                            }
                        }
                    }
                });

        // ErrorReport is checked on its own and does not depend on the CrashReport result.
        FeatureManager.checkFeature(
                FeatureManager.Feature.ErrorReport,
                new FeatureManager.Callback() {
                    @Override
                    public void onCompleted(boolean enabled) {
                        if (enabled) {
                            com.facebook.internal.instrument.errorreport.ErrorReportHandler.enable();
                        }
                    }
                });
    }
}
