/*
 * Fragment helpers: one logs an error through AppLog when a saved bundle grows past a size limit,
 * and the other tells whether a FragmentManager holds a fragment of a given class.
 */
package ui;

import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import app.util.KeyboardUtils;
import logging.AppLog;

public class FragmentsHelper {
    public static void checkBundleSize(String name, Bundle bundle) {
        if (bundle == null)
            return;
      
        int size = KeyboardUtils.getBundleSize(bundle);

        // At API 24 and below the limit is 450000; above it the limit is 1000000, in the units
        // KeyboardUtils.getBundleSize returns. Going over only logs; the bundle is left unchanged.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            if (size >= 450000) {
                AppLog.error("FragmentsHelper", "Android 7, Bundle, size > 450000, fragment: " + name);
            }
        } else {
            if (size >= 1000000) {
                AppLog.error("FragmentsHelper", "Android >= 8, Bundle, size > 1 mb, fragment: " + name);
            }
        }
    }

    /**
     * isInstance also matches subclasses. Only the fragments this manager lists are searched, not
     * those held by child managers.
     */
    public static boolean hasFragment(FragmentManager fm, Class<? extends Fragment> classTypeOfFragment) {
        List<Fragment> fragments = fm.getFragments();

        for (Fragment fragment : fragments) {
            if (classTypeOfFragment.isInstance(fragment)) {
                return true;
            }
        }

        return false;
    }
}
