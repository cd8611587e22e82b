/*
 * Keeps a volatile copy of each value passed to setValue or postValue, so getCurrentValue reflects
 * a posted value at once, before LiveData delivers it on the main thread. setSafely chooses set or
 * post based on the calling thread.
 */
package app.core;

import androidx.lifecycle.MediatorLiveData;

public class CachedLiveData<T> extends MediatorLiveData<T> {
    private volatile T cachedValue;

    public synchronized T getCurrentValue() {
        return cachedValue;
    }

    public void setSafely(T value) {
        LiveDataUtils.setValueSafe(this, value);
    }

    @Override
    public void postValue(T value) {
        synchronized (this) {
            cachedValue = value;
        }
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        synchronized (this) {
            cachedValue = value;
        }
        super.setValue(value);
    }
}
