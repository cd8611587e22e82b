/*
 * Wraps an ActivityResultLauncher so the callback that receives a result can be chosen or swapped
 * after registration. The static factories all end in the private constructor, which registers
 * with the caller at once. Because of this, a helper has to be created when AndroidX allows
 * registration, before the caller is started. launch then sends the input, and whichever callback
 * is current when the result arrives receives it.
 */
package ui;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityResultHelper<Input, Result> {

    public interface ResultCallback<O> {
        void onActivityResult(O result);
    }

    private final ActivityResultLauncher<Input> launcher;

    @Nullable
    private ResultCallback<Result> callback;

    private ActivityResultHelper(@NonNull ActivityResultCaller caller, @NonNull ActivityResultContract<Input, Result> contract, @Nullable ResultCallback<Result> callback) {
        this.callback = callback;

        // The lambda reads the field at delivery time, so a callback set after registration still
        // receives the result.
        launcher = caller.registerForActivityResult(contract, result -> dispatchResult(result));
    }

    private void dispatchResult(Result result) {
        // A result that arrives with no callback set is dropped.
        if (callback != null)
            callback.onActivityResult(result);
    }

    @NonNull
    public static ActivityResultHelper<Intent, ActivityResult> registerForResult(@NonNull ActivityResultCaller caller) {
        return registerWithContract(caller, new ActivityResultContracts.StartActivityForResult());
    }

    @NonNull
    public static <Input, Result> ActivityResultHelper<Input, Result> registerWithContract(@NonNull ActivityResultCaller caller, @NonNull ActivityResultContract<Input, Result> contract) {
        return registerWithCallback(caller, contract, null);
    }

    @NonNull
    public static <Input, Result> ActivityResultHelper<Input, Result> registerWithCallback(@NonNull ActivityResultCaller caller, @NonNull ActivityResultContract<Input, Result> contract, @Nullable ResultCallback<Result> callback) {
        return new ActivityResultHelper<Input, Result>(caller, contract, callback);
    }

    public void launch(Input input) {
        launchWithCallback(input, callback);
    }

    /**
     * A null argument keeps the current callback; a non-null one replaces it for this result and
     * every later one.
     */
    public void launchWithCallback(Input input, @Nullable ResultCallback<Result> callback) {
        if (callback != null)
            this.callback = callback;

        launcher.launch(input);
    }

    public void setCallback(@Nullable ResultCallback<Result> callback) {
        this.callback = callback;
    }
}
