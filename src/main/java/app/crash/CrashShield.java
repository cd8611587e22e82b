/*
 * Records which SDK features show up in the stack of a caught throwable, disables them and saves
 * their names as a report. It also uploads reports saved earlier. enable sets a static flag that
 * gates reportCrash, so throwables passed in before enable are ignored. enable also starts an
 * upload of report files already on disk. Uploads go out as one asynchronous batch of Graph POSTs
 * to the app's instruments path, and each file is cleared only after its own request confirms
 * success.
 */
package app.crash;

import androidx.annotation.RestrictTo;

import com.facebook.GraphRequest;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.Utility;
import com.facebook.internal.instrument.InstrumentData;
import com.facebook.internal.instrument.InstrumentUtility;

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
    /**
     * Set by enable and never cleared here; reportCrash reads it.
     */
    private static boolean enabled;

    public static void enable() {
        enabled = true;
        // Stored crashes are sent only when getAutoLogAppEventsEnabled() holds.
        if (FacebookSdk.getAutoLogAppEventsEnabled()) {
            sendStoredCrashes();
        }
    }

    /**
     * Example: a stack with two frames from classes mapped to the same feature and one unmapped
     * frame disables that feature once and saves a one-element array, because Unknown is skipped
     * and the set drops duplicates.
     */
    public static void reportCrash(Throwable e) {
        if (enabled) {
            Set<String> features = new HashSet<>();
            for (StackTraceElement element : e.getStackTrace()) {
                FeatureManager.Feature feature =
                        FeatureManager.getFeature(element.getClassName());
                if (feature != FeatureManager.Feature.Unknown) {
                    // Disabling happens even when auto logging is off; only the save below depends
                    // on that setting.
                    FeatureManager.disableFeature(feature);
                    features.add(feature.toString());
                }
            }
            if (FacebookSdk.getAutoLogAppEventsEnabled() && !features.isEmpty()) {
                InstrumentData.Builder.build(new JSONArray(features)).save();
            }
        }
    }

    private static void sendStoredCrashes() {
        // When data processing is restricted, the stored files stay on disk.
        if (Utility.isDataProcessingRestricted()) {
            return;
        }
        File[] storedCrashes = InstrumentUtility.listExceptionAnalysisReportFiles();
        List<GraphRequest> requests = new ArrayList<>();
        for (final File crash : storedCrashes) {
            final InstrumentData log = InstrumentData.Builder.load(crash);
            // Entries that fail isValid get no request and are not cleared here.
            if (log.isValid()) {
                JSONObject param = new JSONObject();
                try {
                    // The whole report is sent as one string parameter; a JSONException drops only
                    // this file from the batch.
                    param.put("crash_shield", log.toString());
                    // A null access token is passed, and the graph path is built from the
                    // application id.
                    GraphRequest request = GraphRequest.newPostRequest(
                            null,
                            String.format("%s/instruments", FacebookSdk.getApplicationId()),
                            param,
                            new GraphRequest.Callback() {
                                @Override
                                public void onCompleted(GraphResponse response) {
                                    try {
                                        // The file is deleted only if response.getError() is null and the
                                        // body reports success. Otherwise the next enable() tries
                                        // it again.
                                        if (response.getError() == null && response.getJSONObject().getBoolean("success")) {
                                            // Each file is cleared in its own callback, so when
                                            // part of a batch fails only the failed files remain.
                                            log.clear();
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
        // All requests go out together in one GraphRequestBatch call, which is skipped when the list is empty.
        if (requests.isEmpty()) {
            return;
        }

        new GraphRequestBatch(requests).executeAsync();
    }
}
