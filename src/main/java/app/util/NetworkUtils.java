/*
 * Network helpers: parsing a URL query string into an ordered map, checking whether any network
 * reports a connected state, and registering a default-network callback that forwards availability
 * and loss to the data manager reached through AppContainer. On availability the work is posted to
 * the main handler, one second late when no network yet reports connected; on loss the guide
 * loader is told at once through handleNetworkLost.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import app.core.AppExecutors;
import app.di.AppContainer;

import logging.AppLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class NetworkUtils {

    private static final String LOG_TAG = "d";

    /**
     * Package-private entry point, called from the callback's onLost.
     */
    static void handleNetworkLost() {
        runNetworkLostTasks();
    }


    /**
     * Parses a URL query string into a map of decoded keys and values
     * @return Map<String, String>
     */
    public static Map<String, String> parseQuery(String query) {
        // A LinkedHashMap keeps the parameters in query order, and a repeated key keeps its last
        // value.
        Map<String, String> map = new LinkedHashMap<>();
        String[] parameters = query.split("&");

        for(String param : parameters) {
            // The split is at the first '=', so "k=a=b" gives key "k" and value "a=b"; a part with
            // no '=', such as "b" in "a=1&b", is dropped.
            int indexOfEquals = param.indexOf("=");
            if(indexOfEquals >= 0) {
                try {
                    String key = URLDecoder.decode(param.substring(0, indexOfEquals), "UTF-8");
                    String value = URLDecoder.decode(param.substring(indexOfEquals+1), "UTF-8");
                    map.put(key, value);
                } catch (UnsupportedEncodingException e) {
                    AppLog.reportException(e);
                }
            }
        }
        return map;
    }

    /**
     * Returns TRUE if the device is currently connected to the internet via any means,
     * otherwise FALSE
     */
    public static boolean isConnected(Context context)
    {
        // True as soon as any listed network is CONNECTED; a null context, service or network
        // array all give false.
        boolean isConnected = false;

        if(context == null)
            return false;

        final ConnectivityManager cmgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if(cmgr != null) {
            final NetworkInfo[] networkInfos = cmgr.getAllNetworkInfo();

            if (networkInfos != null) {
                for (NetworkInfo netInfo : networkInfos) {
                    if (netInfo.getState() == NetworkInfo.State.CONNECTED) {
                        isConnected = true;
                    }
                }
            }
        }
        return isConnected;
    }

    /**
     * Runs on the main thread, because both paths in onAvailable post it to the main handler.
     */
    private static void runNetworkAvailableTasks() {
        AppContainer.getInstance().getDataManager().onNetworkAvailable();
    }

    /**
     * Call the tasks which need to run when the network is lost
     */
    private static void runNetworkLostTasks() {
        AppContainer.getInstance().getDataManager().getGuideLoader().onNetworkUnavailable();
    }


    /**
     * Registers a default network callback on API levels above 24
     * that calls runNetworkAvailableTasks() and handleNetworkLost().
     */
    public static void registerNetworkCallback(final Context context) {
        // On API 24 and below nothing is registered, so neither the available nor the lost tasks
        // run through this callback there.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            return;
        }

        // The null check comes after the version check, so older versions return without throwing
        // even for a null context.
        if(context == null) {
            throw new IllegalStateException("Context should not be null");
        }

        ConnectivityManager ccm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if(ccm != null) {
            ccm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    AppLog.debug(LOG_TAG, "The default network is now: " + network);
                    final AppExecutors executors = AppContainer.getInstance().getAppExecutors();

                    /*
                     * If not connected yet, run the tasks after one second
                     */
                    if(!NetworkUtils.isConnected(context)) {
                        AppLog.debug(LOG_TAG, "registerDefaultNetworkCallback(): -> !isConnectedToInternet() -> postDelayed");

                        // The one-second delay gives the new network time to reach the CONNECTED
                        // state before the data manager is notified.
                        executors.getMainHandler().postDelayed(() -> onDelayElapsed(), 1000);
                    }
                    else {
                        AppLog.debug(LOG_TAG, "registerDefaultNetworkCallback(): -> !isConnectedToInternet() -> post()");
                        // Already connected, so the tasks are only posted, not delayed.
                        executors.getMainHandler().post(() -> onPosted());
                    }
                }

                private static void onDelayElapsed() {
                    runNetworkAvailableTasks();
                }

                private static void onPosted() {
                    runNetworkAvailableTasks();
                }

                @Override
                public void onLost(Network network) {
                    AppLog.debug(LOG_TAG, "The application no longer has a default network. The last default network was " + network);
                    // The guide loader is called directly on the thread that delivers the
                    // callback, not posted to the main handler.
                    handleNetworkLost();
                }
            });
        }
    }
}
