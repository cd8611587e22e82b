package base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import app.ui.main.WaitDialogFragment;

/**
 * Keeps the screens of one container: a root fragment, fragments pushed over it on the back
 * stack, a wait overlay above all, the main pager's tab and the map type shown.
 */
public class Navigator {

    public interface MapTypeListener {
        void onMapTypeChanged(int mapType);
    }

    private static final String OVERLAY_TAG = "overlay";

    private final FragmentManager fragmentManager;
    private final int containerId;
    private ViewPager pager;
    private int mapType;
    private final List<MapTypeListener> mapTypeListeners = new ArrayList<>();
    private WaitDialogFragment overlay;

    public Navigator(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        fragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v,
                                              @Nullable Bundle savedInstanceState) {
                // screens are stacked: one shows the screen below only where it has no content
                if (f.getId() == containerId && v.getBackground() == null) {
                    v.setBackgroundColor(Color.WHITE);
                    v.setClickable(true);
                }
            }
        }, false);
        // the screens below the top one are paused, and resumed when a pop uncovers them; posted, so
        // it acts on the screens that are there once pending pops and pushes have run
        fragmentManager.addOnBackStackChangedListener(() -> new Handler(Looper.getMainLooper()).post(this::resumeTopOnly));
    }

    private void resumeTopOnly() {
        if (fragmentManager.isDestroyed()) {
            return;
        }
        Fragment top = getCurrentFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment.getId() == containerId) {
                transaction.setMaxLifecycle(fragment, fragment == top ? Lifecycle.State.RESUMED : Lifecycle.State.STARTED);
            }
        }
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * Drops the back stack and shows the fragment as the only screen.
     */
    public void setRootFragment(Fragment fragment) {
        popAll();
        fragmentManager.beginTransaction().replace(containerId, fragment).commit();
    }

    /**
     * The back stack entry takes the fragment's class name, which is also its tag. The screen is
     * added over the one below, which keeps its view and is paused: the map's location chooser is
     * a bare toolbar over the map, and the map hears the editors' events while they are on top.
     */
    public void push(Fragment fragment) {
        String tag = fragment.getClass().getName();
        fragmentManager.beginTransaction().add(containerId, fragment, tag).addToBackStack(tag).commit();
    }

    /**
     * The fragment takes the place of the screen on top.
     */
    public void replaceContent(Fragment fragment) {
        goBack();
        push(fragment);
    }

    /**
     * Pops the screen on top; the root stays.
     */
    public void goBack() {
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        }
    }

    public void popAll() {
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    Fragment getCurrentFragment() {
        return fragmentManager.findFragmentById(containerId);
    }

    public boolean containsFragment(Class<? extends Fragment> type) {
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (type.isInstance(fragment)) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    public <T extends Fragment> T findFragment(Class<T> type) {
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        return null;
    }

    public boolean isOnTop(Class<? extends Fragment> type) {
        return type.isInstance(getCurrentFragment());
    }

    /**
     * The screen on top may consume the press; otherwise one pushed screen is popped. False when
     * only the root is left, so the caller decides what back means there.
     */
    public boolean handleBackPressed(boolean allowPop) {
        Fragment current = getCurrentFragment();
        if (current instanceof BaseFragment && ((BaseFragment) current).onBackPressed()) {
            return true;
        }
        if (allowPop && fragmentManager.getBackStackEntryCount() > 0) {
            goBack();
            return true;
        }
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (Fragment fragment : fragmentManager.getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public boolean hasOverlay() {
        return getOverlay() != null;
    }

    public WaitDialogFragment getOverlay() {
        // the overlay last shown counts before its transaction has run
        WaitDialogFragment added = (WaitDialogFragment) fragmentManager.findFragmentByTag(OVERLAY_TAG);
        return added != null ? added : overlay;
    }

    public void showOverlay() {
        if (!hasOverlay()) {
            // shown without a back-stack entry, so back only ever pops screens
            overlay = new WaitDialogFragment();
            overlay.show(fragmentManager.beginTransaction(), OVERLAY_TAG);
        }
    }

    public void dismissOverlay() {
        WaitDialogFragment overlay = getOverlay();
        this.overlay = null;
        if (overlay != null) {
            overlay.dismiss();
        }
    }

    public void attachPager(ViewPager pager) {
        this.pager = pager;
    }

    public void selectTab(int position, boolean smoothScroll) {
        if (pager != null) {
            pager.setCurrentItem(position, smoothScroll);
        }
    }

    public int getMapType() {
        return mapType;
    }

    /**
     * With notify set, every listener hears the new type.
     */
    public void setMapType(int mapType, boolean notify) {
        this.mapType = mapType;
        if (notify) {
            for (MapTypeListener listener : mapTypeListeners) {
                listener.onMapTypeChanged(mapType);
            }
        }
    }

    public void addMapTypeListener(MapTypeListener listener) {
        mapTypeListeners.add(listener);
    }
}
