/*
 * Tab screen that hosts the list fragments in one child container and routes navigation between
 * them through a single CategoryListPresenter. Every child is shown through showFragment, which
 * gives it the presenter, replaces the container's content and pushes a back-stack entry named
 * after the child's class; those class-name tags are what selectWaypoint and state restoration
 * look up. Back presses are consumed while a child can go back. The presenter is unregistered from
 * events when the view is destroyed and registered again when view state is restored, and refresh
 * forwards to every child list fragment.
 */
package com.telrerix.ui.fragments.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telrerix.R;
import com.telrerix.internals.model.Category;
import com.telrerix.internals.model.WaypointCategory;
import com.telrerix.internals.model.WaypointBase;

import app.databinding.RootContainerBinding;

import app.ui.main.BaseScreen;

import app.util.DisplayUtils;

import java.util.List;

/**
 * Container that holds the inner set of list Fragments
 */
public class ListTabFragment extends BaseScreen
{
    private RootContainerBinding binding;
    private CategoryListPresenter controller;

    public ListTabFragment()
    {
        setLayoutResource(R.layout.fragment_root_container);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        binding = RootContainerBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public boolean onBackPressed()
    {
        // handle back presses ourselves so we can go back in our series of categories/etc.
        for (Fragment f : getChildFragmentManager().getFragments()) {
            // A child other than a category list always counts as something to go back from.
            if (!(f instanceof CategoryListFragment))
            {
                controller.goBack();
                return true;
            }

            CategoryListFragment clf = (CategoryListFragment) f;
            // A category list consumes the press only when it shows its back link; the root list
            // lets the press through.
            if (clf.shouldShowBack()) {
                controller.goBack();
                return true;
            }
        }

        return false;
    }

    @Override
    protected void bindViews(ViewGroup container)
    {
        // give some spacing around the content
        float spacing = 20;
        container.setPadding(0, DisplayUtils.dpToPx(getContext(), spacing), 0, 0);

        if (controller == null) {
            // The presenter is created once per fragment instance, so a view recreated on the same
            // instance keeps it.
            controller = new CategoryListPresenter(this, getChildFragmentManager());
            controller.setController(mainController);
            // A first category list with no back link is added only when the container is empty,
            // so restored children are not replaced.
            if (getChildFragmentManager().findFragmentById(R.id.container) == null)
                showCategoryList(null, false);
        }

        if (getSavedState() != null) {
            // if we have leftover state, reuse the fragments it was using
            CategoryListFragment clf = (CategoryListFragment)getChildFragmentManager().findFragmentByTag(CategoryListFragment.class.getName());
            if (clf != null)
                clf.setController(controller);

            WaypointListFragment wlf = (WaypointListFragment)getChildFragmentManager().findFragmentByTag(WaypointListFragment.class.getName());
            if (wlf != null)
                wlf.setController(controller);
        }
    }

    private WaypointListFragment currentWaypointFragment() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments == null || fragments.size() == 0)
            return null;

        // The last fragment in the manager's list is treated as the one on top.
        Fragment current = fragments.get(fragments.size()-1);
        if (current instanceof WaypointListFragment)
            return (WaypointListFragment)current;

        return null;
    }

    void showCategoryList(Category category, boolean isSubcategory)
    {
        CategoryListFragment fragment = CategoryListFragment.newInstance(category, isSubcategory);
        showFragment(fragment);
    }

    void showFollowing() {
        FollowingListFragment fragment = new FollowingListFragment();
        showFragment(fragment);
    }

    private void showFragment(BaseListFragment fragment)
    {
        fragment.setController(controller);
        FragmentTransaction trans = getChildFragmentManager().beginTransaction();
        // The class name serves both as the tag and as the back-stack entry name.
        trans.replace(R.id.container, fragment, fragment.getClass().getName());
        trans.addToBackStack(fragment.getClass().getName());
        trans.commit();
        // Runs the transaction now, so the new child can be found as soon as this call returns.
        getChildFragmentManager().executePendingTransactions();
    }

    @Override
    public void onDestroyView()
    {
        // The presenter is null until bindViews has run, hence the check.
        if (controller != null)
            controller.unregisterFromEvents();

        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState)
    {
        // listen for state if our view was destroyed & recreated
        if (controller != null)
            controller.registerForEvents();
        super.onViewStateRestored(savedInstanceState);
    }

    void selectWaypoint(WaypointBase town)
    {
        // see if we're in the same category
        WaypointListFragment wlf = currentWaypointFragment();
        // If the top list already holds this waypoint, it is only scrolled to, without forcing the
        // extra offset.
        if (wlf != null && wlf.scrollToWaypoint(town.getWaypointGlobalId(), false))
            return;

        // go back to the category list
        getChildFragmentManager().popBackStack(CategoryListFragment.class.getName(), 0);

        WaypointCategory category = controller.getAllWaypointsCategory();
        showWaypointList(category, town, false);
    }

    void showWaypointList(WaypointCategory category, WaypointBase selectedWaypoint, boolean routeCustom)
    {
        WaypointListFragment fragment = WaypointListFragment.newInstance(category, selectedWaypoint, routeCustom);
        showFragment(fragment);
    }

    void refresh()
    {
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (f instanceof BaseListFragment)
                ((BaseListFragment)f).refresh();
        }
    }
}
