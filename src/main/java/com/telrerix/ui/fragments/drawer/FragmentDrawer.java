/*
 * Builds the navigation drawer: a header for the active trip or pro mode, a menu of numbered
 * items, and a collapsible list of custom routes with switches. refresh rebuilds header, menu and
 * route list on view creation, when a controller is attached, and on reset or refresh events;
 * narrower events rebuild only the menu or only the routes. One shared click listener passes each
 * item's id to onItemSelected, which navigates and closes the drawer. Route switches call
 * selectRoute, which keeps a single route on and reports it to the MainController.
 */
package com.telrerix.ui.fragments.drawer;

import app.social.SocialManager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;

import com.telrerix.R;
import com.telrerix.internals.model.CustomRoute;
import com.telrerix.internals.model.Guide;
import com.telrerix.ui.fragments.settings.SettingsFragment;
import com.telrerix.ui.fragments.social.SocialFragment;
import com.telrerix.ui.fragments.store.RootContainerFragment;
import com.telrerix.ui.fragments.store.StoreArguments;
import com.telrerix.ui.fragments.userprofile.UserProfileRootFragment;

import app.databinding.DrawerBinding;

import app.onboarding.SocialContainerFragment;

import app.download.ui.DownloadsFragment;

import app.help.HelpFragment;

import app.infohelp.InfoHelpFragment;

import app.di.AppContainer;

import app.startup.MapConstants;

import events.DataChangedEvent;
import events.DownloadCompletedEvent;
import events.DownloadFailedEvent;
import events.SignInEvent;
import events.RelationsChangedEvent;
import events.RefreshEvent;
import events.ResetEvent;
import events.ResumeEvent;
import events.SavedPlaceEvent;
import events.SignUpSuccessEvent;
import events.PostponeEvent;

import base.Navigator;
import base.MainControllerFragment;

import app.account.AccountManager;

import app.dialog.UpdateNoticeDialogs;

import app.ui.main.MainController;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.core.DelayedDispatcher;

import app.trail.NavigationManager;

import widget.DrawerItemView;

import app.image.ImageLoader;

import app.prefs.PreferenceStore;

import app.download.DownloadManager;

public class FragmentDrawer extends MainControllerFragment implements PopupMenu.OnMenuItemClickListener {

    private DrawerBinding binding;

    private ImageLoader imageLoader;
    private NavigationManager routePortal;
    private SocialManager dataRepository;
    private DownloadManager downloads;
    private PreferenceStore preferences;

    /**
     * One listener instance serves every menu item and tells them apart only by the view id set in
     * addMenuItem.
     */
    private DrawerClickListener clickListener = new DrawerClickListener();
    private DelayedDispatcher eventBus;
    private boolean syncingRoutes;
    /**
     * Whether route rows show description and elevation; loaded from preferences in onCreateView
     * and toggled from the route menu.
     */
    private boolean showRoutesInfo;
    private AccountManager userSession;
    private MainController routeActions;

    /**
     * All collaborators are resolved once from the AppContainer singleton, before any view exists.
     */
    public FragmentDrawer() {
        imageLoader = AppContainer.getInstance().getImageLoader();
        routePortal = AppContainer.getInstance().getNavigationManager();
        dataRepository = AppContainer.getInstance().getSocialManager();
        downloads = AppContainer.getInstance().getDownloadManager();
        userSession = AppContainer.getInstance().getAccountManager();
        eventBus = AppContainer.getInstance().getEventBus();
        preferences = AppContainer.getInstance().getPreferences();
    }

    private void openStore() {
        StoreArguments args = new StoreArguments();
        args.setTop(true);

        Navigator navigator = getNavigator();
        navigator.push(RootContainerFragment.newInstance(routeActions, args));
    }

    // ids are the values assigned to the items in buildMenu()
    private void onItemSelected(int id) {
        Navigator navigator = getNavigator();

        switch (id) {
            case 0:
                navigator.selectTab(0, true);
                break;
            case 1:
                navigator.selectTab(1, true);
                break;
            case 2:
                navigator.selectTab(2, true);
                break;
            case 3:
                eventBus.post(new ResumeEvent());
                navigator.push(new SettingsFragment());
                break;
            case 4:
                navigator.push(new DownloadsFragment());
                break;
            case 5:
                eventBus.post(new ResumeEvent());
                if (userSession.isSignedIn()){
                    UserProfileRootFragment fragment = UserProfileRootFragment.newInstance();
                    navigator.push(fragment);
                } else {
                    navigator.push(SocialContainerFragment.newInstance(1));
                }
                break;
            case 6:
                if (userSession.isSignedIn()) {
                    navigator.push(SocialFragment.newInstance());
                } else {
                    navigator.push(SocialContainerFragment.newInstance(2));
                }
                eventBus.post(new ResumeEvent());
                break;
            case 7:
                eventBus.post(new ResumeEvent());
                navigator.push(new InfoHelpFragment());
                break;
            case 8:
                eventBus.post(new ResumeEvent());
                navigator.push(new HelpFragment());
                break;
        }

        getHostActivity().getDrawerController().close();
    }

    /**
     * Keeps at most one route switched on. Unchecking another row fires that row's listener, which
     * calls back here; syncingRoutes makes those nested calls return at once, so only the
     * triggering row reaches updateSavedPlace. Example: with A on and B off, turning B on unchecks
     * A, whose nested call returns early, then B is reported as true. Turning a row off reports it
     * as false.
     */
    private void selectRoute(CustomRouteView routeView) {
        if (syncingRoutes) {
            return;
        }
        syncingRoutes = true;
        for (int i = 0; i < binding.routesContainer.getChildCount(); i++) {
            ViewGroup view = (ViewGroup) binding.routesContainer.getChildAt(i);
            if (!view.equals(routeView)) {
                CompoundButton switcher = view.findViewById(R.id.switcher);
                switcher.setChecked(false);
            }
        }
        CompoundButton switcher = routeView.findViewById(R.id.switcher);
        CustomRoute route = routeView.getCustomRoute();
        // The switch is read after the loop, so the value passed is the clicked row's current
        // state.
        routeActions.updateSavedPlace(route, switcher.isChecked());
        syncingRoutes = false;
    }

    /**
     * Shows the main menu content and hides the route list with the caret pointing down;
     * expandSection does the reverse.
     */
    private void collapseSection() {
        binding.contentContainer.setVisibility(View.VISIBLE);
        binding.routeMenuContainer.setVisibility(View.GONE);
        binding.caret.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_arrow_drop_down_gray));
    }

    private void expandSection() {
        binding.contentContainer.setVisibility(View.GONE);
        binding.routeMenuContainer.setVisibility(View.VISIBLE);
        binding.caret.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_arrow_drop_up_gray));
    }

    /**
     * Clears and rebuilds the menu each call, so it can run on every sign-in, relation or download
     * event without duplicating items. Pro users get no tab items and no download manager. Items
     * passed true get a divider after them. A badge appears only for a positive count, for example
     * 3 active received relations give "+3".
     */
    private void buildMenu() {
        binding.menuContainer.removeAllViews();

        if (!routePortal.isProUser()) {
            addMenuItem(0,
                    getString(R.string.title_tab1), R.drawable.ic_map_theme_color, false);
            addMenuItem(1,
                    getString(R.string.title_tab2), R.drawable.ic_list_theme_color_36px, false);
            addMenuItem(2,
                    getString(R.string.title_tab3), R.drawable.ic_terrain_theme_color, true);
        }

        addMenuItem(3,
                getString(R.string.settings), R.drawable.ic_settings_theme_color, false);
        DrawerItemView drawerItemView;
        if (!routePortal.isProUser()) {
            drawerItemView = addMenuItem(4,
                    getString(R.string.download_manager), R.drawable.ic_file_download_theme_color, true);
            int count = downloads.countFiles();
            if (count > 0) {
                drawerItemView.setBadge("+" + count);
            }
        }
        // Id 5 is used in both cases with a different title; onItemSelected checks sign-in again
        // to choose the screen.
        if (userSession.isSignedIn()) {
            addMenuItem(5,
                    getString(R.string.my_profile), R.drawable.ic_face_theme_color, false);
        } else {
            addMenuItem(5,
                    getString(R.string.user_account), R.drawable.ic_account_circle_theme_color, false);
        }
        drawerItemView = addMenuItem(6,
                getString(R.string.social_experimental), R.drawable.ic_group_theme_color, true);
        int count = dataRepository.getPendingRelations().getReceived().getActive().size();
        if (count > 0) {
            drawerItemView.setBadge("+" + count);
        }
        addMenuItem(7,
                getString(R.string.info_title), R.drawable.ic_lightbulb_outline_theme_color, false);
        addMenuItem(8,
                getString(R.string.help), R.drawable.ic_help_outline_theme_color, true);
    }

    /**
     * Discards and recreates every row so the current route list and showRoutesInfo apply; each
     * row reports switch changes to selectRoute.
     */
    private void refreshRoutes() {
        binding.routesContainer.removeAllViews();
        for (CustomRoute item : routePortal.getRoutes()) {
            CustomRouteView routeView = new CustomRouteView(getContext(), routeActions,
                    item, routeView1 -> FragmentDrawer.this.selectRoute(routeView1), showRoutesInfo);
            binding.routesContainer.addView(routeView);
        }
    }

    /**
     * The height is set after addView because the view has no layout params until the container
     * assigns them.
     */
    private void addDivider() {
        View divider = new View(getContext());
        divider.setBackgroundResource(R.color.drawerDividerColor);
        binding.menuContainer.addView(divider);
        int size = (int) getResources().getDimension(R.dimen.drawer_divider_size);
        divider.getLayoutParams().height = size;
    }

    /**
     * The id set here is what DrawerClickListener forwards to onItemSelected, so it must match a
     * case there. The view is returned so callers can add a badge.
     */
    private DrawerItemView addMenuItem(int id, String title, int iconRid, boolean divider) {
        DrawerItemView view = new DrawerItemView(getContext(), title, iconRid);
        view.setId(id);
        view.setOnClickListener(clickListener);
        binding.menuContainer.addView(view);
        if (divider) {
            addDivider();
        }

        return view;
    }

    private void onCollapseClick(View v) {
        collapseSection();
    }

    /**
     * Pro mode shows its own header and sets the launcher icon only when none is set yet.
     * Otherwise the route header shows the active trip; with no active trip the method returns
     * early, leaving the image and name as they were.
     */
    private void updateHeader() {
        if (routePortal.isProUser()) {
            binding.routeModeHeader.setVisibility(View.GONE);
            binding.trailLessModeHeader.setVisibility(View.VISIBLE);
            binding.changeSection.setText(R.string.trail_less_choose_trail);
            if (binding.appIcon.getDrawable() == null) {
                binding.appIcon.setImageDrawable(getResources()
                        .getDrawable(R.mipmap.ic_launcher));
            }
        } else {
            binding.routeModeHeader.setVisibility(View.VISIBLE);
            binding.trailLessModeHeader.setVisibility(View.GONE);
            binding.changeSection.setText(R.string.change_section);
            Guide guide = routePortal.getActiveTrip();
            if (guide == null) {
                return;
            }
            imageLoader.loadPreviewPlain(guide, binding.routeImage);
            imageLoader.loadIcon(guide, binding.regionIcon);
            binding.routeName.setText(guide.getDisplayName());
        }
    }

    private void onMapClick(View v) {
        UpdateNoticeDialogs.showNoticeDialog(getContext(),
                1,
                false);
    }

    private void onListClick(View v) {
        UpdateNoticeDialogs.showNoticeDialog(getContext(),
                2,
                false);
    }

    private void onToggleClick(View v) {
        toggleSection();
    }

    /**
     * Touches binding, so it must only run while the view exists; route rows built here receive
     * the current routeActions.
     */
    public void refresh() {
        updateHeader();
        buildMenu();
        refreshRoutes();
    }

    private void onMenuClick(View v) {
        showRouteMenu();
    }

    private void onVersionClick(View v) {
        onVersionTapped();
    }

    /**
     * The show-info item mirrors showRoutesInfo as a check mark and is hidden when there are no
     * routes.
     */
    void showRouteMenu() {
        PopupMenu menu = new PopupMenu(getContext(), binding.routesCommonMenu);
        menu.setOnMenuItemClickListener(FragmentDrawer.this);
        menu.inflate(R.menu.common_custom_routes_menu);
        MenuItem menuItem = menu.getMenu().findItem(R.id.show_routes_info);
        menuItem.setChecked(showRoutesInfo);
        if (!routePortal.hasRoutes()) {
            menuItem.setVisible(false);
        }
        menu.show();
    }

    /**
     * Decides by the main content's visibility: if the menu is showing, the route list opens;
     * otherwise it closes.
     */
    void toggleSection() {
        if (binding.contentContainer.getVisibility() == View.VISIBLE) {
            expandSection();
        } else {
            collapseSection();
        }
    }

    /**
     * Refreshes at once so route rows get the new controller; binding must already exist.
     */
    public void setRouteController(MainController actions) {
        this.routeActions = actions;
        refresh();
    }

    @Override
    public Navigator getNavigator() {
        return getHostActivity().getNavigator();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DrawerBinding.inflate(inflater, container, false);
        showRoutesInfo = preferences.getBoolean(
        "PREF_CUSTOM_ROUTES_SHOW_INFO", false);
        refresh();

        binding.getRoot().setFocusableInTouchMode(true);
        binding.getRoot().requestFocus();

        String versionText = getString(R.string.version) + " 9.6.9";
        binding.versionInfo.setText(versionText);
        binding.changeSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentDrawer.this.openStore();
                getHostActivity().getDrawerController().close();
            }
        });

        // When MapConstants.checkResult is set and the active guide's hasNoParent returns false,
        // the section change button is hidden; refresh never shows it again.
        if (MapConstants.checkResult) {
            NavigationManager navigationManager = AppContainer.getInstance().getNavigationManager();

            Guide guide = navigationManager.getActiveTrip();
            if (guide != null && !guide.hasNoParent()) {
                binding.changeSection.setVisibility(View.GONE);
            }
        }

        binding.close.setOnClickListener(v -> onCollapseClick(v));
        binding.termsOfUse.setOnClickListener(v -> onMapClick(v));
        binding.privacyPolicy.setOnClickListener(v -> onListClick(v));
        binding.routeTitleContainer.setOnClickListener(v -> onToggleClick(v));
        binding.routesCommonMenu.setOnClickListener(v -> onMenuClick(v));
        binding.versionInfo.setOnClickListener(v -> onVersionClick(v));

        // Guarded so a recreated view does not register the same subscriber twice.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Unregistering before binding is cleared keeps the event handlers, which all touch
        // binding, from running without a view.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onDestroyView();
        binding = null;
    }

    public void onVersionTapped() {
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int rid = item.getItemId();
        if (rid == R.id.create_route) {
            getNavigator().selectTab(0, true);
            eventBus.post(new SavedPlaceEvent(null));
            collapseSection();
        } else if (rid == R.id.show_routes_info) {
            showRoutesInfo = !showRoutesInfo;
            preferences.putBoolean(
                    "PREF_CUSTOM_ROUTES_SHOW_INFO", showRoutesInfo);
            preferences.commit();
            refreshRoutes();
        } else {
            return false;
        }

        return true;
    }

    /**
     * Handlers run on the main thread, as ThreadMode.MAIN requests, since they all change views.
     * Only the code compared here expands the route section.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PostponeEvent event) {
        if (event.getCode() == 1000) {
            expandSection();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ResetEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DataChangedEvent event) {
        refreshRoutes();
    }

    /**
     * Sign-in changes the profile item's title, so the menu is rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SignInEvent event) {
        buildMenu();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SignUpSuccessEvent event) {
        buildMenu();
    }

    /**
     * Relation changes feed the social item's badge count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RelationsChangedEvent event) {
        buildMenu();
    }

    /**
     * Download completion or failure changes the file count behind the download badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadCompletedEvent event) {
        buildMenu();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadFailedEvent event) {
        buildMenu();
    }

    /**
     * Shared click handler for all menu items, dispatching on the clicked view's id.
     */
    private class DrawerClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            FragmentDrawer.this.onItemSelected(v.getId());
        }
    }
}
