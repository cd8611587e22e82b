// Stand-in for play-services-basement's ConnectionResult (Google Play services is not available
// here): the status codes the code compares with.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
