/*
 * Holds picker-flow state shared by the picker and crop screens: a loading flag and one LiveData
 * result that carries either a URI or an aborted status. startLoading and stopLoading reset the
 * result to null, so observers may see null between flows.
 */
package com.telrerix.ui.fragments.imagepicker;

import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.account.TypedResult;
import app.task.TaskStatus;

public class ImagePickerViewModel extends ViewModel
{
    private int requestCode;

    private final   MutableLiveData<TypedResult<Uri>> resultLiveData = new MutableLiveData<>();
    private boolean loading;

    /**
     * Clears loading and publishes the aborted status; setValue must run on the main thread.
     */
    public void abort()
    {
        loading = false;
        resultLiveData.setValue(new TypedResult<>(TaskStatus.StatusAborted));
    }

    public int getRequestCode()
    {
        return requestCode;
    }

    public LiveData<TypedResult<Uri>> getResult()
    {
        return resultLiveData;
    }

    public void clearLoading()
    {
        loading = false;
    }

    public boolean isLoading()
    {
        return loading;
    }

    public void startLoading()
    {
        loading = true;
        resultLiveData.setValue(null);
    }

    public void stopLoading()
    {
        loading = false;
        resultLiveData.setValue(null);
    }

    public void setRequestCode(int requestCode)
    {
        this.requestCode = requestCode;
    }

    /**
     * Publishes the URI but leaves the loading flag unchanged.
     */
    public void deliverUri(Uri uri)
    {
        resultLiveData.setValue(new TypedResult<>(uri));
    }
}
