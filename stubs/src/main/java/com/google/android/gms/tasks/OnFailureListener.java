// Stand-in for play-services-tasks' OnFailureListener (Google Play services is not available here).
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public interface OnFailureListener {
    void onFailure(@NonNull Exception e);
}
