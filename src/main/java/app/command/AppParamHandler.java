/*
 * Holds one pending open command with its key-value parameters. Commands come from action intents,
 * app intents, deep links and parameter maps. The command runs against the MainController once the
 * main activity is started and the data manager is not loading. It is persisted to preferences
 * under fixed keys and read back in the constructor, so a command set before the activity starts
 * is kept until it runs. setCommand either runs the command at once or launches MainActivity, and
 * attachController, onUserAreaInitialized and onActivityResume retry it later.
 */
package app.command;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import androidx.lifecycle.Lifecycle;

import app.di.AppContainer;
import app.prefs.AppPreferences;
import app.recording.dialogs.TrackRecordingController;
import app.ui.main.MainController;
import app.util.StringUtils;

import com.telrerix.ui.MainActivity;
import com.telrerix.ui.fragments.store.StoreArguments;
import com.google.android.gms.maps.model.LatLng;

import logging.AppLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppParamHandler {
    /**
     * Created when the class is initialized. Its constructor reads preferences through
     * AppContainer, so AppContainer must be ready by then.
     */
    static AppParamHandler instance = new AppParamHandler();
    /**
     * Null when the command has no parameters, since setCommand stores null rather than an empty
     * list.
     */
    private List<Pair<String, String>> commandParams;
    private final AppPreferences prefs;
    private MainController mainController;
    /**
     * Persisted with the command and reset to 0 whenever a new command is set.
     */
    private int execTime;
    private String command;

    public AppParamHandler() {
        prefs = AppContainer.getInstance().getPreferences();
        // Picks up a command saved by an earlier process, so it can still run once a controller
        // attaches.
        loadCommand();
    }

    /**
     * Clears memory and storage together, so loadCommand cannot bring a cleared command back.
     */
    private void clearCommand() {
        AppLog.debug("AppParamHandler", "clearCommand()");
        command = null;
        commandParams = null;
        prefs.remove("pref_app_exec_command");
        prefs.remove("pref_app_exec_time");
        clearParams();
        prefs.commit();
    }

    private void clearParams() {
        // Stops at the first missing index. This relies on saveCommand writing indices
        // contiguously from 0.
        for (int i = 0; prefs.contains("pref_app_exec_command_param_" + i); i++) {
            prefs.remove("pref_app_exec_command_param_" + i);
        }
    }

    /**
     * Only String extras are kept and other types are dropped. A null bundle yields an empty list.
     */
    private List<Pair<String, String>> bundleToParams(Bundle bundle) {
        List<Pair<String, String>> params = new ArrayList<>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String) {
                    params.add(new Pair<>(key, (String) value));
                }
            }
        }
        return params;
    }

    public static AppParamHandler getInstance() {
        return instance;
    }

    private LatLng parseLatLng(List<Pair<String, String>> params) {
        try {
            Pair<String, String> latStr = findParam(params, "latitude");
            Pair<String, String> lngStr = findParam(params, "longitude");
            if (latStr != null && lngStr != null) {
                // Values pass through float before LatLng, so precision is about 7 significant
                // digits, e.g. "47.123456789" becomes roughly 47.12346. Bad numbers are caught
                // below and give a null location.
                float lat = Float.parseFloat(latStr.second);
                float lng = Float.parseFloat(lngStr.second);
                LatLng location = new LatLng(lat, lng);
                return location;
            }
        } catch (Exception e) {
            AppLog.reportException(e);
        }
        return null;
    }

    private Pair<String, String> findParam(List<Pair<String, String>> params, String param) {
        for (Pair<String, String> pair : params) {
            // Matching ignores case, so keys stored in lowercase such as trailguideid still match
            // "trailGuideId".
            if (pair.first.equalsIgnoreCase(param)) {
                return pair;
            }
        }
        return null;
    }

    private Integer parseIntParam(List<Pair<String, String>> params, String param) {
        Pair<String, String> str = findParam(params, param);
        if (str != null) {
            try {
                return Integer.parseInt(str.second);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public static boolean isActivityReady(MainActivity activity) {
        // STARTED or RESUMED counts as ready, and a null activity does not.
        return activity != null && activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    private void runStoreCommand() {
        // When openStore cannot run because no controller is attached, the command is kept for a
        // later attempt.
        if ("openStore".equals(command) && openStore(commandParams)) {
            clearCommand();
        }
    }

    private void loadCommand() {
        AppLog.debug("AppParamHandler", "loadCommand()");
        command = prefs.getString("pref_app_exec_command", null);
        AppLog.debug("AppParamHandler", "loadCommand(): openCommand = " + command);
        commandParams = null;
        for (int i = 0; prefs.contains("pref_app_exec_command_param_" + i); i++) {
            // The list is created only when at least one parameter key exists, so a command
            // without parameters loads as null.
            if (commandParams == null) {
                commandParams = new ArrayList<>();
            }
            // Each parameter is stored as "key=value"
            String keyPair = prefs.getString("pref_app_exec_command_param_" + i, null);
            if (keyPair == null) {
                break;
            }
            // The split is at the first =, so a value may contain =, e.g. "a=b=c" gives key a and
            // value b=c. An entry without = stops loading, and later entries are ignored.
            int k = keyPair.indexOf('=');
            if (k < 0) {
                break;
            }
            String key = keyPair.substring(0, k);
            String value = keyPair.substring(k + 1);
            commandParams.add(new Pair<>(key, value));
        }
        execTime = prefs.getInt("pref_app_exec_time", 0);
    }

    private boolean openStore(List<Pair<String, String>> params) {
        // Returning false keeps the command pending.
        if (mainController == null) {
            return false;
        }
        StoreArguments arguments = new StoreArguments();
        // A trailGuideId opens the guide's details. Failing that, post=refresh opens the refreshed
        // top list, and failing that, two or more parameters open the map at the parsed location
        // and zoom. A single other parameter leaves the arguments at their defaults.
        if (params != null && params.size() > 0) {
            Pair<String, String> guideIdParam = findParam(params, "trailGuideId");
            Pair<String, String> postParam = findParam(params, "post");
            if (guideIdParam != null) {
                arguments.setOpenDetails(true);
                arguments.setGuideId(guideIdParam.second);
            } else if (postParam != null && "refresh".equals(postParam.second)) {
                arguments.setOnlineRefresh(true);
                arguments.setTop(true);
            } else if (params.size() > 1) {
                arguments.setOpenMap(true);
                LatLng location = parseLatLng(params);
                arguments.setMapLocation(location);
                arguments.setMapZoom(parseIntParam(params, "zoom"));
            }
        } else {
            // With no parameters, the top list opens.
            arguments.setTop(true);
        }
        mainController.openStoreOptions(arguments);
        return true;
    }

    private void saveCommand() {
        AppLog.debug("AppParamHandler", "saveCommand()");
        prefs.putString("pref_app_exec_command", command);
        // Old parameters are cleared first. Otherwise a shorter list would leave stale higher
        // indices that loadCommand would read back.
        clearParams();
        if (commandParams != null) {
            for (int i = 0; i < commandParams.size(); i++) {
                Pair<String, String> param = commandParams.get(i);
                // A key that contains = does not round-trip. Key "a=b" with value "c" is stored as
                // "a=b=c" and read back as key a with value b=c.
                prefs.putString("pref_app_exec_command_param_" + i, param.first + "=" + param.second);
            }
        }
        prefs.putInt("pref_app_exec_time", execTime);
        prefs.commit();
    }

    public void handleActionIntent(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        if ("com.telrerix.actions.OPEN_STORE".equals(action)) {
            // A pending openStore command is replaced only when it has no parameters and the
            // intent has extras. Otherwise a repeated store action keeps the pending command.
            if (!"openStore".equals(command) || (commandParams == null && intent.getExtras() != null)) {
                setCommand(context, "openStore", bundleToParams(intent.getExtras()));
            }
        }
    }

    public void openByName(Activity activity, String name, List<Pair<String, String>> params) {
        // Uses the default locale for lowercasing. Both store and guide map to openStore.
        name = name.toLowerCase();
        if ("store".equals(name) || "guide".equals(name)) {
            setCommand(activity, "openStore", params);
        } else if ("social".equals(name)) {
            setCommand(activity, "openSocial", params);
        } else if ("ad".equals(name)) {
            // Nothing is opened for ads
        }
    }

    public void handleAppIntent(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        // Only the listed actions become commands, and all others are ignored.
        switch (action) {
            case "openHikers":
            case "openFollowers":
            case "openSocial":
            case "switchTracking":
            case "pauseTracking":
            case "resumeTracking":
            case "trackingFinalize":
            case "openRelOptions":
            case "showApp":
            case "showDownloads":
                AppLog.debug("AppParamHandler", "checkAppParameterIntent: " + action);
                setCommand(context, action, bundleToParams(intent.getExtras()));
                break;
        }
    }

    public void handleDeepLink(Activity context, Uri uri) {
        AppLog.debug("AppParamHandler", "checkAppParametersInDeepLink( " + uri + " )");
        // Only the open and trailGuideId query parameters are read, and the key is stored in
        // lowercase.
        String openCommand = uri.getQueryParameter("open");
        if (!StringUtils.isNullOrEmpty(openCommand)) {
            List<Pair<String, String>> params = new ArrayList<>();
            String param = uri.getQueryParameter("trailGuideId");
            if (!StringUtils.isNullOrEmpty(param)) {
                params.add(new Pair<>("trailGuideId".toLowerCase(), param));
            }
            openByName(context, openCommand, params);
        }
    }

    public void handleMapParams(Activity activity, Map<String, String> params) {
        List<Pair<String, String>> commandParams = new ArrayList<>();
        String openCommand = null;
        // Keys match without regard to case and are stored in lowercase, and other keys are
        // dropped. If several keys differ only in case, the open value read last wins.
        for (String key : params.keySet()) {
            if ("open".equalsIgnoreCase(key)) {
                openCommand = params.get(key);
                AppLog.debug("AppParamHandler", "checkAppParametersInMap(): found parameter " + key + " = " + openCommand);
            }
            if ("trailGuideId".equalsIgnoreCase(key) || "zoom".equalsIgnoreCase(key) || "longitude".equalsIgnoreCase(key) || "latitude".equalsIgnoreCase(key)) {
                Pair<String, String> param = new Pair<>(key.toLowerCase(), params.get(key));
                commandParams.add(param);
                AppLog.debug("AppParamHandler", "checkAppParametersInMap(): found arg " + param.first + " = " + param.second);
            }
        }
        if (openCommand != null) {
            openByName(activity, openCommand, commandParams);
        }
    }

    public boolean execOpenCommand(MainActivity activity) {
        // Checks run in order: the activity is started and a command is pending, no data is
        // loading, and a controller is attached. Any failure leaves the command pending for a
        // later call.
        if (!isActivityReady(activity) || command == null) {
            AppLog.debug("AppParamHandler", "execOpenCommand: !isMainActivityOpened || openCommand == null -> abort");
            return false;
        }
        if (AppContainer.getInstance().getDataManager().isLoading()) {
            AppLog.debug("AppParamHandler", "execOpenCommand: isRouteSelectionInProgress -> abort");
            return false;
        }
        if (mainController == null) {
            AppLog.debug("AppParamHandler", "execOpenCommand(): mainController == null");
            return false;
        }
        AppLog.debug("AppParamHandler", "execOpenCommand(): openCommand = " + command);
        switch (command) {
            case "openStore":
                mainController.closeDetails();
                // The store opens on a later main-thread turn after closeDetails. runStoreCommand
                // clears the command only if the store opens, so this branch returns true without
                // clearing.
                new Handler(Looper.getMainLooper())
                        .post(() -> runStoreCommand());
                return true;
            case "openHikers":
                mainController.collapsePanel();
                break;
            case "openFollowers":
                mainController.resetToolbar();
                break;
            case "openSocial":
                mainController.refreshList();
                break;
            case "openRelOptions":
                mainController.refreshList();
                break;
            case "switchTracking":
                TrackRecordingController.onTrackButtonClick(instance.mainController);
                break;
            case "pauseTracking":
                TrackRecordingController.showActionMenu(instance.mainController);
                break;
            case "resumeTracking":
                TrackRecordingController.stopTrackRecording();
                break;
            case "trackingFinalize":
                TrackRecordingController.confirmFinalize(mainController.getActivity(), mainController);
                break;
            // showApp does nothing beyond clearing the command.
            case "showApp":
                break;
            case "showDownloads":
                mainController.showDownloads();
                break;
            // Unknown commands stay pending and report false.
            default:
                return false;
        }
        clearCommand();
        return true;
    }

    public void onActivityResume(MainActivity activity) {
        AppLog.debug("AppParamHandler", "onActivityResume");
        execOpenCommand(activity);
    }

    /**
     * From here on, commands wait until a controller is attached again.
     */
    public void detachController() {
        mainController = null;
    }

    public void attachController(MainActivity activity, MainController mainController) {
        this.mainController = mainController;
        execOpenCommand(activity);
    }

    /**
     * Works like attachController but reports whether the pending command ran.
     */
    public boolean onUserAreaInitialized(MainActivity activity, MainController mainController) {
        AppLog.debug("AppParamHandler", "onUserAreaInitialized");
        this.mainController = mainController;
        return execOpenCommand(activity);
    }

    /**
     * New parameters replace any earlier ones. The command is saved before any attempt to run it,
     * so it is kept if the activity has to be started first.
     */
    public void setCommand(Context context, String name, List<Pair<String, String>> params) {
        AppLog.debug("AppParamHandler", "setCommand(): openCommand = " + name + ", ...");
        command = name;
        if (params != null && params.size() > 0) {
            commandParams = params;
        } else {
            commandParams = null;
        }
        execTime = 0;
        saveCommand();
        // If the controller's activity is not started, MainActivity is launched as a new task, and
        // the command runs on a later attach or resume.
        if (mainController != null && isActivityReady(mainController.getActivity())) {
            AppLog.debug("AppParamHandler", "openWithCommand: execOpenCommand");
            execOpenCommand(mainController.getActivity());
        } else {
            AppLog.debug("AppParamHandler", "openWithCommand: startActivity");
            Intent startIntent = new Intent(context, MainActivity.class);
            startIntent.setAction(Intent.ACTION_MAIN);
            startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(startIntent);
        }
    }

    /**
     * Changes only the in-memory name and time. Nothing is saved, and the parameters stay as they
     * were.
     */
    public void setCommandName(String name) {
        AppLog.debug("AppParamHandler", "setCommand(): openCommand = " + name);
        command = name;
        execTime = 0;
    }
}
