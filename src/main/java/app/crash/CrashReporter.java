package app.crash;

import androidx.annotation.RestrictTo;

import com.facebook.h_2;
import com.facebook.internal.k_2;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class CrashReporter {
    /**
     * Nothing is registered unless h_2.i() holds.
     */
    public static void register() {
        if (!h_2.i()) {
            return;
        }
        k_2.a(
                k_2.d_2.CrashReport,
                new k_2.c_2() {
                    @Override
                    public void a(boolean enabled) {
                        if (enabled) {
                            crashreport.CrashReportHandler.enable();
                            // CrashShield and ThreadCheck are enabled only inside the CrashReport
                            // callback, so they depend on CrashReport being enabled.
                            // CrashShield.enable() runs before its handler is enabled.
                            if (k_2.g(k_2.d_2.CrashShield)) {
                                CrashShield.enable();
                                crashshield.CrashShieldHandler.enable();
                            }
                            if (k_2.g(k_2.d_2.ThreadCheck)) {
                                threadcheck.ThreadCheckHandler.enable();
                            }
                        }
                    }
                });

        k_2.a(
                k_2.d_2.ErrorReport,
                new k_2.c_2() {
                    @Override
                    public void a(boolean enabled) {
                        if (enabled) {
                            errorreport.ErrorReportHandler.enable();
                        }
                    }
                });
    }
}
