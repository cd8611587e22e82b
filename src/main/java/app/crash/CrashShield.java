package app.crash;

import androidx.annotation.RestrictTo;

import com.facebook.GraphRequest;
import com.facebook.h_2;
import com.facebook.internal.k_2;
import com.facebook.internal.x_2;
import com.facebook.m_2;
import com.facebook.n_2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class CrashShield {
    private static boolean enabled;

    public static void enable() {
        enabled = true;
        // Stored crashes are sent only when h_2.i() holds.
        if (h_2.i()) {
            sendStoredCrashes();
        }
    }

    public static void reportCrash(Throwable e) {
        if (enabled) {
            Set<String> features = new HashSet<>();
            // Frames whose class maps to Unknown are skipped. The set drops repeated features, so
            // each one is reported once.
            for (StackTraceElement element : e.getStackTrace()) {
                k_2.d_2 feature =
                        k_2.d(element.getClassName());
                if (feature != k_2.d_2.Unknown) {
                    k_2.c(feature);
                    features.add(feature.toString());
                }
            }
            // Nothing is sent when no frame matched a feature.
            if (h_2.i() && !features.isEmpty()) {
                CrashLog.instance.create(new JSONArray(features)).send();
            }
        }
    }

    private static void sendStoredCrashes() {
        // When x_2.O() is true, the stored files stay on disk.
        if (x_2.O()) {
            return;
        }
        File[] storedCrashes = CrashLogStore.listFiles();
        List<GraphRequest> requests = new ArrayList<>();
        for (final File crash : storedCrashes) {
            final CrashLog log = CrashLog.instance.fromFile(crash);
            if (log.isValid()) {
                JSONObject param = new JSONObject();
                try {
                    param.put("crash_shield", log.toString());
                    GraphRequest request = GraphRequest.K(
                            null,
                            String.format("%s/instruments", h_2.f()),
                            param,
                            new GraphRequest.e_2() {
                                @Override
                                public void a(n_2 response) {
                                    try {
                                        // The file is deleted only if response.g() is null and the
                                        // body reports success. Otherwise the next enable() tries
                                        // it again.
                                        if (response.g() == null && response.h().getBoolean("success")) {
                                            log.delete();
                                        }
                                    } catch (JSONException e) {
                                        // ignore
                                    }
                                }
                            }
                    );
                    requests.add(request);
                } catch (JSONException e) {
                    // ignore
                }
            }
        }
        // All requests go out together in one m_2 call, which is skipped when the list is empty.
        if (requests.isEmpty()) {
            return;
        }

        new m_2(requests).k();
    }
}
