/*
 * Sets the value synchronously on the main looper and posts it from any other thread, since
 * setValue may only be called on the main thread.
 */
package app.core;

import android.os.Looper;

import androidx.lifecycle.MediatorLiveData;

public class LiveDataUtils {
    public static <T> void setValueSafe(MediatorLiveData<T> liveData, T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.setValue(value);
        } else {
            liveData.postValue(value);
        }
    }
}
