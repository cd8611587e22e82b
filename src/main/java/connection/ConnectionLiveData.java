package connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.account.StatusResult;
import app.di.AppContainer;
import app.task.TaskStatus;

/**
 * Probes whether the device reaches the internet, by the system's own check of the active
 * network: completed when the network is validated, StatusConnectionBad when a network is up but
 * not validated, StatusInternetConnectionError with no network.
 */
public class ConnectionLiveData {
    private final MutableLiveData<StatusResult> result = new MutableLiveData<>();

    public LiveData<StatusResult> getResult() {
        Context context = AppContainer.getInstance().getContext();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = manager != null ? manager.getActiveNetwork() : null;
        NetworkCapabilities capabilities = network != null ? manager.getNetworkCapabilities(network) : null;
        if (capabilities == null) {
            result.postValue(new StatusResult(TaskStatus.StatusInternetConnectionError));
        } else if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            result.postValue(StatusResult.ofCompleted());
        } else {
            result.postValue(new StatusResult(TaskStatus.StatusConnectionBad));
        }
        return result;
    }
}
