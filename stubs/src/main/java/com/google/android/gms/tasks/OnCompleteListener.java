// Stand-in for play-services-tasks' OnCompleteListener (Google Play services is not available here).
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public interface OnCompleteListener<TResult> {
    void onComplete(@NonNull Task<TResult> task);
}
