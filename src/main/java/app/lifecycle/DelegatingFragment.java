/*
 * Forwards activity results and resume events to a FragmentLifecycleDelegate built for this
 * fragment in onCreate.
 */
package app.lifecycle;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class DelegatingFragment extends Fragment {
    private FragmentLifecycleDelegate lifecycleDelegate;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        lifecycleDelegate.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both forwarding methods read this field, so they depend on onCreate having already run.
        lifecycleDelegate = new FragmentLifecycleDelegate(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleDelegate.handleResume();
    }

}
