/*
 * Wraps the Parse backend. It configures the SDK from encrypted preferences, runs queries for
 * configuration, info articles and trail objects, and downloads trail JSON files. The LiveData
 * methods return a MediatorLiveData at once and fill it later, from a Parse callback or from a
 * task on the network executor. The TypedResult and StatusResult methods block the calling thread
 * on network I/O. Parse queries need initParse to have run, and initialize calls it only after a
 * backend config attempt has been recorded by saveBackendConfig or markBackendConfigTried.
 */
package com.telrerix.internals.backend;

import android.content.Context;
import android.os.Parcel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import app.account.StatusResult;
import app.account.TypedResult;
import app.agreements.AgreementVersions;
import app.convert.AppDatabaseManager;
import app.core.AppExecutors;
import app.core.AsyncResult;
import app.dao.TrailGuideDao;
import app.di.AppContainer;
import network.HttpInterceptor;
import org.json.simple.parser.JSONParser;
import app.prefs.PreferenceStore;
import app.startup.EmptyShortArrays;
import app.startup.MapConstants;
import app.task.TaskStatus;
import app.storage.StorageFile;
import app.strings.ConfigStringDecoder;
import app.strings.FieldInitializer;
import app.util.NetworkUtils;
import app.util.StringUtils;

import com.telrerix.internals.backend.api.dao.BackendConfig;
import com.telrerix.internals.model.Guide;
import com.telrerix.internals.model.GuideList;
import com.telrerix.internals.tools.Config;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.pddstudio.preferences.encrypted.EncryptedPreferences;

import logging.AppLog;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;


public class BackendManager {

    private Context context;
    /**
     * Filled lazily by getPreferences from the app container; the constructor leaves it null.
     */
    private EncryptedPreferences preferences;
    private AppExecutors executor;

    /**
     * Set by initialize only after initParse returns. A direct call to initParse sets only
     * parseInitialized. Both flags are volatile, so a thread that did not write them still sees
     * the latest value.
     */
    private volatile boolean initialized;
    private volatile boolean parseInitialized;

    public BackendManager(Context context, PreferenceStore preferences, AppExecutors executor) {
        this.context = context;
        this.executor = executor;
    }

    /**
     * Looks up the preferences on the first call and reuses that instance on later calls.
     */
    private EncryptedPreferences getPreferences() {
        if (preferences == null) {
            preferences = AppContainer.getInstance().getEncryptedPreferences();
        }
        return preferences;
    }

    /**
     * When offline, posts an offline result at once. Otherwise it queries the Configuration class
     * for this app and lets onTermsResult fill the LiveData once the query returns. Observers see
     * nothing until one of these happens.
     */
    public LiveData<AsyncResult<AgreementVersions>> fetchConfiguration() {
        MediatorLiveData<AsyncResult<AgreementVersions>> result = new MediatorLiveData<>();

        if (!NetworkUtils.isConnected(context)) {
            result.postValue(AsyncResult.offline());
        } else {
            ParseQuery<ParseObject> query2 = ParseQuery.getQuery("Configuration");
            query2.whereEqualTo("appName", "CycleWayz");

            query2.findInBackground((objects, parseException) -> onTermsResult(result, objects, parseException));
        }

        return result;
    }

    /**
     * Only the first matching row is used: its touVersion and privacyVersion become the terms and
     * privacy versions. An error takes precedence over the list. A null or empty list with no
     * error gives the empty result.
     */
    private static void onTermsResult(MediatorLiveData<AsyncResult<AgreementVersions>> result, List<ParseObject> objects, ParseException parseException) {
        if (parseException == null && objects != null && objects.size() > 0) {
            final ParseObject parseObject = objects.get(0);
            AgreementVersions data = new AgreementVersions();
            data.termsVersion = parseObject.getInt("touVersion");
            data.privacyVersion = parseObject.getInt("privacyVersion");

            result.setValue(AsyncResult.ofSuccess(data));
        } else if (parseException != null) {
            result.setValue(AsyncResult.ofError(parseException.getMessage()));
        } else {
            result.setValue(AsyncResult.ofEmpty());
        }
    }

    /**
     * Asks for up to 1000 InfoArticle rows for the app and leaves out rows whose operatingSystem
     * equals iOS.
     */
    public LiveData<AsyncResult<List<ParseObject>>> fetchInfoArticles() {
        MediatorLiveData<AsyncResult<List<ParseObject>>> result = new MediatorLiveData<>();

        if (!NetworkUtils.isConnected(context)) {
            result.postValue(AsyncResult.offline());
        } else {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("InfoArticle");
            query.whereEqualTo("consolidatedApp", "CycleWayz");
            query.whereNotEqualTo("operatingSystem", "iOS");
            query.setLimit(1000);
            query.findInBackground((objects, parseException) -> onInfoArticlesResult(result, objects, parseException));
        }

        return result;
    }

    /**
     * Unlike onTermsResult, this passes a null or empty list through as success; only an exception
     * becomes an error.
     */
    private static void onInfoArticlesResult(MediatorLiveData<AsyncResult<List<ParseObject>>> result, List<ParseObject> objects, ParseException parseException) {
        if (parseException == null) {
            result.setValue(AsyncResult.ofSuccess(objects));
        } else {
            result.setValue(AsyncResult.ofError(parseException.getMessage()));
        }
    }

    /**
     * Blocking: getDataStream downloads the file on this thread. A missing field gives
     * StatusUnknownError. The file's top-level value must parse to a JSON object. Any other shape
     * throws ClassCastException, which is caught and mapped with code 1036.
     */
    private TypedResult<org.json.simple.JSONObject> readJsonField(ParseObject parseObject, String fieldName) {
        AppLog.debug("BackendManager", "getExtraJson(): fieldName=" + fieldName);
        if (!parseObject.containsKey(fieldName)) {
            AppLog.debug("BackendManager", "getExtraJson(): file name is not found");
            return new TypedResult<>(TaskStatus.StatusUnknownError);
        }

        // Precondition: the field holds a ParseFile. The cast runs before the try, so any other
        // type reaches the caller as a ClassCastException instead of a mapped status.
        final ParseFile parseFile = (ParseFile) parseObject.get(fieldName);
        try {
            // Parses straight from the download stream, with no copy on disk, unlike
            // readJsonFromParseFile. Try-with-resources closes the reader and the stream under it.
            try (Reader reader = new InputStreamReader(parseFile.getDataStream())) {
                final JSONParser parser = new JSONParser();
                final org.json.simple.JSONObject paramMap = (org.json.simple.JSONObject) parser.parse(reader);

                AppLog.debug("BackendManager", "getExtraJson(): result is ok");
                return new TypedResult<>(paramMap);
            }
        } catch (Exception e) {
            AppLog.reportException(e);

            StatusResult status = BackendHelper.fromException(e, 1036);
            return new TypedResult<>(status);
        }
    }

    /**
     * Makes a ParseFile pointing at an existing URL without any network access. The SDK's own
     * parcel form (url, name, no mime type) is read back as a file reference.
     */
    public TypedResult<ParseFile> createParseFile(String trailFileName, String trailFileUrl) {
        AppLog.debug("BackendManager", "createParseFileInstance()");
        try {
            // The write order must match the order in which ParseFile.CREATOR reads the parcel; a
            // different order would build a file with its fields swapped.
            Parcel parseData = Parcel.obtain();
            parseData.writeString(trailFileUrl);
            parseData.writeString(trailFileName);
            parseData.writeByte((byte) 0);
            // Rewinds the parcel to the start; without this the creator would begin reading after
            // the written data.
            parseData.setDataPosition(0);

            ParseFile parseFile = ParseFile.CREATOR.createFromParcel(parseData);
            parseData.recycle();
            return new TypedResult<>(parseFile);
        } catch (Exception e) {
            AppLog.printException(e);

            StatusResult status = BackendHelper.fromException(e, 1036);
            return new TypedResult<>(status);
        }
    }

    /**
     * Blocking. Downloads the file into the app cache directory under the ParseFile's name, then
     * parses the stored copy as a JSON object. A ParseException from the download is mapped
     * through fromParseException. Anything else, such as an I/O failure, malformed JSON, or a
     * top-level value that is not an object (ClassCastException), is mapped through fromException.
     * Both use code 1036.
     */
    private TypedResult<org.json.simple.JSONObject> readJsonFromParseFile(ParseFile parseFile) {

        AppLog.debug("BackendManager", "readJsonFromParseFile()");
        try {
            try (InputStream inputStream = parseFile.getDataStream()) {

                // The copy uses an 8 KiB buffer and logs progress every tenth chunk; when each
                // read fills the buffer, that is one log line per 80 KiB.
                byte[] buffer = new byte[8 * 1024];
                final StorageFile groupDir = new StorageFile(context.getCacheDir());
                final StorageFile destinationFile = StorageFile.openChildFile(groupDir, parseFile.getName());
                try (OutputStream output = destinationFile.openOutputStream(false)) {
                    int l, totalBytes = 0, nChunks = 0;
                    while (-1 != (l = inputStream.read(buffer))) {
                        output.write(buffer, 0, l);
                        totalBytes += l;
                        nChunks++;
                        if (nChunks % 10 == 0) {
                            AppLog.debug("BackendManager", "readJsonFromParseFile(): downloaded: " + totalBytes);
                        }
                    }
                    output.flush();
                    output.close();
                    AppLog.debug("BackendManager", "readJsonFromParseFile(): file is downloaded: " + totalBytes);
                }

                // parse stored file
                try (final FileInputStream fileInputStream = new FileInputStream(destinationFile.toFile());
                     final Reader reader = new InputStreamReader(fileInputStream)) {
                    final JSONParser parser = new JSONParser();
                    final org.json.simple.JSONObject paramMap = (org.json.simple.JSONObject) parser.parse(reader);

                    AppLog.debug("BackendManager", "readJsonFromParseFile(): ok");
                    return new TypedResult<>(paramMap);
                }
            }
        } catch (ParseException e) {
            AppLog.printException(e);

            StatusResult status = BackendHelper.fromParseException(e, 1036);
            return new TypedResult<>(status);
        } catch (Exception e) {
            AppLog.reportException(e);

            StatusResult status = BackendHelper.fromException(e, 1036);
            return new TypedResult<>(status);
        }
    }

    /**
     * Picks the source from the guide's track URL. With no URL, it looks up the TrailObject row by
     * guide id and reads its guideTrackFile field. With a URL, it builds a file reference and
     * downloads from that URL. Both paths block.
     */
    public TypedResult<org.json.simple.JSONObject> getTracksJson(Guide route) {
        AppLog.debug("BackendManager", "getTracksJson(): guideId=" + route.getGuideId());
        if (StringUtils.isNullOrEmpty(route.getTrackFileUrl())) {

            AppLog.debug("BackendManager", "getTracksJson(): FileUrl is null");

            TypedResult<ParseObject> result = findRouteObject(route.getGuideId());
            if (!result.isCompleted()) {
                // Wraps the lookup's failure status in a result of the JSON type, so the caller
                // gets one result type on every path.
                return new TypedResult<>(result);
            }

            return readJsonField(result.getTypedData(), "guideTrackFile");
        } else {
            return readTracksFromUrl(route.getTrackFileName(), route.getTrackFileUrl());
        }
    }

    /**
     * Two steps: build a ParseFile reference without network access, then download and parse it.
     * If the first step fails, its status is passed on and no download is tried.
     */
    public TypedResult<org.json.simple.JSONObject> readTracksFromUrl(String trailFileName, String trailFileUrl) {
        TypedResult<ParseFile> result = createParseFile(trailFileName, trailFileUrl);
        if (result.isCompleted()) {
            ParseFile parseFile = result.getTypedData();
            return readJsonFromParseFile(parseFile);
        } else {
            return new TypedResult<>(result);
        }
    }

    /**
     * Returns a connection error status without calling the backend when offline. A failed fetch
     * is mapped with code 1035.
     */
    public StatusResult getRouteTrack(Guide route) {
        if (!NetworkUtils.isConnected(context)) {
            return new StatusResult(TaskStatus.StatusInternetConnectionError);
        }

        // Blocking network call. When isSuccess() holds, the first summary entry becomes the
        // returned status.
        ListResult result = GuideBackendRoutes.fetchTrailGuides(route.getGuideId(), route.hasAnyPurchase());
        if (result.isSuccess()) {
            return StatusResult.ofCompletedWith(result.summary.get(0));
        } else {
            return BackendHelper.fromBackendError(result, 1035);
        }
    }

    /**
     * Blocking query for at most one TrailObject whose trailID matches. No match gives
     * StatusUnknownError, the same status readJsonField gives for a missing field, so callers
     * cannot tell the two apart by status alone.
     */
    private TypedResult<ParseObject> findRouteObject(String routeId) {
        AppLog.debug("BackendManager", "getRouteParseObject(): routeId=" + routeId);

        if (!NetworkUtils.isConnected(context)) {
            AppLog.debug("BackendManager", "getRouteParseObject(): !ConnectionUtils.isConnectedToInternet");
            return new TypedResult<>(TaskStatus.StatusInternetConnectionError);
        }

        ParseQuery<ParseObject> query = ParseQuery.getQuery("TrailObject");
        query.whereEqualTo("trailID", routeId);
        query.setLimit(1);

        try {
            List<ParseObject> list = query.find();
            if (list != null && list.size() > 0) {
                return new TypedResult<>(list.get(0));
            } else {
                AppLog.debug("BackendManager", "getRouteParseObject(): found");
                return new TypedResult<>(TaskStatus.StatusUnknownError);
            }
        } catch (Exception e) {
            AppLog.printException(e);

            StatusResult status = BackendHelper.fromException(e, 1036);
            return new TypedResult<>(status);
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isParseInitialized() {
        return parseInitialized;
    }

    /**
     * Only the key's presence counts, not its stored value; saveBackendConfig and
     * markBackendConfigTried both write it.
     */
    private boolean hasTriedBackendConfig() {
        return getPreferences().contains("BACKEND_CONFIG_TRIED");
    }

    /**
     * Returns true once Parse is ready. On a first call it sets the version code and runs
     * FieldInitializer if needed. It calls initParse only when force is false and a config attempt
     * has been recorded. Example: with nothing stored the call returns false and initialized stays
     * false; after markBackendConfigTried a second call initializes Parse and returns true. Once
     * initialized, force is ignored and every call returns true.
     */
    public boolean initialize(boolean force) {
        AppLog.debug("BackendManager", "initialize(" + force + ")");
        boolean result;
        if (!initialized) {
            Config.mVersionCode = 96009;
            if (!FieldInitializer.isInitialized()) {
                FieldInitializer.initialize();
            }
            if (force || !hasTriedBackendConfig()) {
                result = false;
            } else {
                initParse();
                initialized = true;
                result = true;
            }
        } else {
            result = true;
        }
        AppLog.debug("BackendManager", "initialize: exit -> " + result);
        return result;
    }

    /**
     * Reads the server, application id and client key from preferences, with decoded built-in
     * values as defaults for absent keys. It then initializes the SDK and saves the current
     * installation. Each call runs Parse.initialize again; only initialize guards against that,
     * through its flag.
     */
    public void initParse() {
        AppLog.debug("BackendManager", "initParse()");

        final String defaultServer = ConfigStringDecoder.decode(EmptyShortArrays.emptyShortsC);
        final String defaultApplicationId = ConfigStringDecoder.decode(EmptyShortArrays.emptyShortsD);
        final String defaultClientKey = ConfigStringDecoder.decode(EmptyShortArrays.emptyShortsE);

        final String serverName = getPreferences().getString("PARSE_URL", defaultServer);
        final String applicationId = getPreferences().getString("PARSE_APP_ID", defaultApplicationId);
        final String clientKeyForApp = getPreferences().getString("PARSE_CLIENT_KEY", defaultClientKey);

        Parse.Configuration.Builder configBuilder = new Parse.Configuration.Builder(context)
                .server(serverName)
                .applicationId(applicationId);
        // The preference lookup falls back to the built-in default when the key is absent. So
        // removing PARSE_CLIENT_KEY in saveBackendConfig brings back that default here rather than
        // leaving the key null.
        if (clientKeyForApp != null) {
            configBuilder.clientKey(clientKeyForApp);
        }
        if (MapConstants.checkResult) {
            configBuilder.enableLocalDataStore();
        }

        // callTimeout bounds the whole call at 50 seconds, so a request still writing after 50
        // seconds is cut off even though the write timeout allows 100.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.connectTimeout(50, TimeUnit.SECONDS);
        httpClient.readTimeout(50, TimeUnit.SECONDS);
        httpClient.writeTimeout(100, TimeUnit.SECONDS);
        httpClient.callTimeout(50, TimeUnit.SECONDS);

        httpClient.addInterceptor(new HttpInterceptor());
        configBuilder.clientBuilder(httpClient);
        configBuilder.maxRetries(2);
        Parse.initialize(configBuilder.build());

        // The installation joins the relations channel and is saved in the background.
        // parseInitialized is set without waiting for that save to finish.
        final ParseObject installationObj = ParseInstallation.getCurrentInstallation();
        final ArrayList<String> channels = new ArrayList<>();
        channels.add("relations");
        installationObj.put("channels", channels);
        installationObj.put("GCMSenderId", "YOUR_GCM_SENDER_ID");
        installationObj.put("isDev", false);

        installationObj.saveInBackground();
        parseInitialized = true;
    }

    /**
     * Stores the server settings that initParse reads and marks the config as tried so initialize
     * can proceed. The settings take effect only on the next initParse; an SDK that is already
     * initialized keeps its current server.
     */
    public void saveBackendConfig(BackendConfig backendConfig) {

        EncryptedPreferences.EncryptedEditor editor = getPreferences().edit();

        editor.putBoolean("BACKEND_CONFIG_TRIED", true);
        editor.putString("PARSE_URL", backendConfig.getParseUrl());
        editor.putString("PARSE_APP_ID", backendConfig.getParseAppId());

        if (backendConfig.getParseClientKey() != null) {
            editor.putString("PARSE_CLIENT_KEY", backendConfig.getParseClientKey());
        } else {
            editor.remove("PARSE_CLIENT_KEY");
        }

        editor.apply();
    }

    /**
     * Records the attempt without storing server settings, so the next initParse uses the built-in
     * defaults.
     */
    public void markBackendConfigTried() {
        EncryptedPreferences.EncryptedEditor editor = getPreferences().edit();
        editor.putBoolean("BACKEND_CONFIG_TRIED", true);
        editor.apply();
    }

    /**
     * Reads every guide from the local database on the calling thread and keeps those owned by a
     * bundle. Their ids go to the backend on the network I/O executor, where postTrailGuides posts
     * the outcome. postValue is used because that task runs on a worker thread.
     */
    public LiveData<TypedResult<ListResult>> fetchTrailGuides() {
        MediatorLiveData<TypedResult<ListResult>> result = new MediatorLiveData<>();

        if (!NetworkUtils.isConnected(context)) {
            AppLog.debug("BackendManager", "readTrailGuides(): !ConnectionUtils.isConnectedToInternet");
            result.postValue(new TypedResult<>(TaskStatus.StatusInternetConnectionError));
        } else {
            AppDatabaseManager databaseManager = AppContainer.getInstance().getDatabaseManager();
            TrailGuideDao guideDao = databaseManager.getFilterDao();
            GuideList list = new GuideList(guideDao.getAllGuides());
            List<String> guideIds = list.filterOwnedByBundle().getGuideIds();

            executor.getNetworkIO().execute(() -> postTrailGuides(guideIds, result));
        }

        return result;
    }

    /**
     * Maps backend failures with code 1035, the same code getRouteTrack uses.
     */
    private static void postTrailGuides(List<String> guideIds, MediatorLiveData<TypedResult<ListResult>> result) {
        final ListResult listResult = GuideBackendRoutes.fetchGuidesForPurchases(guideIds);
        if (listResult.isSuccess()) {
            result.postValue(new TypedResult<>(listResult));
        } else {
            StatusResult status = BackendHelper.fromBackendError(listResult, 1035);
            result.postValue(new TypedResult<>(status));
        }
    }
}
