/*
 * Base screen for a social relations list. Subclasses supply the layout's views through
 * SocialViews, the pending relations, the user list, and what the add and open actions do; this
 * class wires the rest. bindViews sets up the pending pager, the list, pull-to-refresh and the add
 * shortcut, and onDataChanged then rebuilds everything from the two sources. It shows an empty
 * state when both sources are empty, a swipeable page with an indicator for each pending relation,
 * and the users in a reused adapter. onResume points the shared SocialActions at this screen and
 * refreshes, and pull-to-refresh reloads all relations from the repository before redrawing.
 */
package com.telrerix.ui.fragments.social;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.social.PendingRelList;
import app.social.SocialManager;
import app.social.UserKeyedList;
import app.account.StatusResult;
import app.di.AppContainer;
import app.util.NetworkUtils;

import com.telrerix.R;
import com.telrerix.internals.model.UserPendingRel;
import com.telrerix.internals.model.UserSource;
import com.telrerix.ui.components.PagesIndicator;
import com.telrerix.ui.components.PeekViewPager;

import base.MainControllerFragment;
import app.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class SocialListFragment extends MainControllerFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        ProfileChangeListener {
    public interface SocialViews {
        PeekViewPager getPager();
        View getEmptyView();
        View getContentView();
        TextView getCountView();
        RecyclerView getRecyclerView();
        PagesIndicator getIndicator();
        SwipeRefreshLayout getRefreshLayout();
    }

    /**
     * Set from createViewBinder in bindViews and cleared in onDestroyView, so view access is valid
     * only between those two calls.
     */
    private SocialViews views;
    /**
     * Only assigned through setActions, which must happen before onResume, since onResume calls
     * setHost on it.
     */
    private SocialActions actions;
    /**
     * Read live by SocialPagerAdapter, so it must be filled before an adapter is attached to the
     * pager.
     */
    private List<PendingRelationFragment> pendingItems = new ArrayList<>();
    private SocialUserAdapter adapter;
    private SocialManager repository;

    class SocialPagerAdapter extends FragmentStatePagerAdapter {
        SocialPagerAdapter() {
            super(getChildFragmentManager());
        }

        @Override
        public int getCount() {
            return pendingItems.size();
        }

        @Override
        public Fragment getItem(int i) {
            return pendingItems.get(i);
        }
    }

    private void populatePendingItems(PendingRelList list) {
        pendingItems.clear();

        // One page fragment per pending relation, in list order, each holding the shared actions.
        for (UserPendingRel pendingRel : list) {
            PendingRelationFragment fragment = PendingRelationFragment.newInstance(actions, pendingRel);
            pendingItems.add(fragment);
        }
    }

    public SocialListFragment() {
        repository = AppContainer.getInstance().getSocialManager();
    }

    protected abstract UserKeyedList getUserList();

    protected abstract PendingRelList getItems();

    protected abstract SocialViews createViewBinder();

    protected abstract void showAddDialog();

    @Override
    protected void setupToolbar() {
        getToolbarController().setBackButtonVisible(true);
        getToolbarController().configure(true, false, false);
        getDrawerController().setEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Id 1 must match the check in onMenuItemSelected.
        MenuItem item = menu.add(Menu.NONE, 1, 0, R.string.add);
        item.setIcon(R.drawable.ic_add_user_white);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            showAddDialog();
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews(ViewGroup container) {
        views = createViewBinder();
        views.getPager().setPageMargin(0);

        views.getPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
										// Keeps the indicator on the page just selected; scrolling
										// progress is ignored.
										views.getIndicator().setPosition(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        views.getRecyclerView().setLayoutManager(layoutManager);

        views.getRefreshLayout().setOnRefreshListener(this);
        views.getRefreshLayout().setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Tapping the count view opens the same add screen as the menu item.
        views.getCountView().setOnClickListener(this::onAddClicked);
    }

    private void onAddClicked(View v) {
        showAddDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        views = null;
    }

    /**
     * Stops the spinner first. A failure shows its description, while success redraws the lists
     * from the repository.
     */
    private void onRefreshResult(StatusResult statusResult) {
        views.getRefreshLayout().setRefreshing(false);
        if (!statusResult.isCompleted()) {
            DialogUtils.showError(getContext(), statusResult.getDescription());
        } else {
            onDataChanged();
        }
    }

    @Override
    public void onRefresh() {
        // When offline, the spinner is stopped at once and nothing is requested.
        if (!NetworkUtils.isConnected(getContext())) {
            views.getRefreshLayout().setRefreshing(false);
            return;
        }

        actions.getRepository().refreshAllLive().observe(this, this::onRefreshResult);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Retargets the shared actions to this screen, so dialogs, progress and change events land
        // here when it returns to the foreground.
        actions.setHost(this);
        onDataChanged();
    }

    public SocialActions getActions() {
        return actions;
    }

    protected SocialManager getRepository() {
        return repository;
    }

    public void onUserSelected(UserSource user) {
        openUser(user);
    }

    public void onUserAction(UserSource user) {
    }

    @Override
    public void onDataChanged() {
        PendingRelList items = getItems();
        UserKeyedList users = getUserList();

        // The empty state appears only when both sources are empty; one pending relation with no
        // users still shows the content.
        if (users.size() == 0 && items.size() == 0) {
            views.getEmptyView().setVisibility(View.VISIBLE);
            views.getContentView().setVisibility(View.GONE);
        } else {
            views.getEmptyView().setVisibility(View.GONE);
            views.getContentView().setVisibility(View.VISIBLE);
        }

        if (items.size() > 0) {
            views.getPager().setVisibility(View.VISIBLE);
            // A new pager adapter on every call drops the previous pages. The list is refilled
            // before the adapter is attached, so getCount sees the new items.
            SocialPagerAdapter pendingAdapter = new SocialPagerAdapter();

            populatePendingItems(items);
            views.getPager().setAdapter(pendingAdapter);

            // The indicator is hidden for a single page; with 3 relations it is shown and set up
            // for 3 pages.
            views.getIndicator().setVisibility(items.size() > 1 ? View.VISIBLE : View.GONE);
            views.getIndicator().setIndicator(items.size());
        } else {
            views.getPager().setVisibility(View.GONE);
            views.getIndicator().setVisibility(View.GONE);
        }

        // Created once per fragment and kept across view recreation. Its listeners route row taps
        // to openUser and row actions to onUserAction.
        if (adapter == null) {
            adapter = new SocialUserAdapter(getContext());
            adapter.setClickListener(this::onUserSelected);
            adapter.setUserActionListener(this::onUserAction);
            adapter.setActions(actions);
        }
        // A recreated view brings a new RecyclerView without this adapter, so the adapter is
        // attached again; otherwise the same adapter just gets the new list.
        if (views.getRecyclerView().getAdapter() != adapter) {
            views.getRecyclerView().setAdapter(adapter);
        }

        adapter.setUsers(users);
    }

    void setActions(SocialActions socialActions) {
        actions = socialActions;
    }

    protected abstract void openUser(UserSource user);
}
