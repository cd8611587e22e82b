package app.config;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.telrerix.internals.backend.api.dao.BackendConfig;

import app.net.HttpGetRequest;
import app.net.HttpResponse;
import app.request.ConfigLoadResult;
import app.request.ConfigLoader;
import app.startup.EmptyShortArrays;
import app.strings.ConfigStringDecoder;
import logging.AppLog;

import java.util.HashMap;

/**
 * Reads the backend configuration (parseUrl, parseAppId, parseClientKey) as JSON from the
 * configuration service. Its address is one of the encoded strings; with no address, or on any
 * failure, the result is finished without data.
 */
public class ConfigLoaderImpl implements ConfigLoader {

    @Override
    public LiveData<ConfigLoadResult> load() {
        MutableLiveData<ConfigLoadResult> result = new MutableLiveData<>();
        result.postValue(new ConfigLoadResult(false, null));
        new Thread(() -> result.postValue(new ConfigLoadResult(true, read()))).start();
        return result;
    }

    private static BackendConfig read() {
        String url = ConfigStringDecoder.decode(EmptyShortArrays.emptyShortsF);
        if (url == null) {
            return null;
        }
        try {
            HttpResponse response = new HttpGetRequest(url, new HashMap<>()).execute();
            if (response.getCode() != 200 || response.getBody() == null) {
                return null;
            }
            BackendConfig config = new Gson().fromJson(response.getBody(), BackendConfig.class);
            // A configuration without a server address is no configuration.
            return config != null && config.getParseUrl() != null ? config : null;
        } catch (Exception e) {
            AppLog.printException(e);
            return null;
        }
    }
}
