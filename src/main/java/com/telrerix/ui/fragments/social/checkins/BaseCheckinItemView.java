/*
 * Builds a checkin row view. The constructor inflates the subclass layout from getLayoutId, finds
 * the shared child views and wires the card, menu and buy clicks. bind fills those views from a
 * CheckinItem and sets two flags: whether the checkin's guide is the active trip, and whether a
 * distance is known. These flags later decide which context menu entries show. Clicks go to the
 * SocialActions passed to setSocialController, which must be set before bind or any click, because
 * both use it without a null check.
 */
package com.telrerix.ui.fragments.social.checkins;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.widget.PopupMenu;

import com.telrerix.R;
import com.telrerix.internals.model.Checkin;
import com.telrerix.internals.model.Guide;
import com.telrerix.ui.fragments.social.SocialActions;

import app.di.AppContainer;
import app.trail.NavigationManager;
import app.util.StringUtils;
import app.util.UnitFormatter;

/**
 * Base view for a hiker's checkin item with a context menu.
 */
public abstract class BaseCheckinItemView extends RelativeLayout implements PopupMenu.OnMenuItemClickListener {

    private SocialActions socialController;
    private View menuButton;
    protected Button buyButton;
    protected TextView selectedGuideText;
    protected TextView messageText;
    protected TextView locationMessageText;
    protected TextView timeText;
    /**
     * Set by bind; the click handlers read it, so they assume bind has already run.
     */
    protected CheckinItem item;
    /**
     * True only when a non-pro user's checkin guide matches the active trip's guide; reset to
     * false at the start of each bind.
     */
    protected boolean isGuideSelected = false;
    /**
     * True when the checkin carries a usable distance; together with isGuideSelected it decides
     * whether the elevation menu entry appears.
     */
    protected boolean hasDistance = false;

    public BaseCheckinItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Inflates the subclass layout into this view itself, so the lookups below search that
        // layout. getLayoutId runs from the constructor, before subclass fields are initialised,
        // so it should return a constant.
        inflate(getContext(), getLayoutId(), this);

        menuButton = findViewById(R.id.menuButton);
        buyButton = (Button) findViewById(R.id.buyButton);
        selectedGuideText = (TextView) findViewById(R.id.selectedGuideTextView);
        locationMessageText = (TextView) findViewById(R.id.locationMessage);
        messageText = (TextView) findViewById(R.id.message);
        timeText = (TextView) findViewById(R.id.time);
        setOnClickListener(this::onCardClick);
        menuButton.setOnClickListener(this::onMenuButtonClick);
        // Some layouts have no buy button. menuButton is used without a check and so must exist in
        // every layout.
        if (buyButton != null) {
            buyButton.setOnClickListener(this::onBuyButtonClick);
        }

    }

    protected abstract @LayoutRes
    int getLayoutId();

    private void onCardClick(View view) {
        showUserDetails();
    }

    private void onMenuButtonClick(View view) {
        showItemMenu();
    }

    private void onBuyButtonClick(View view) {
        final Checkin checkin = item.getCheckin();
        getSocialController().openRoute(checkin.getRouteGlobId());
    }

    private void showUserDetails() {
        socialController.openHikerDetails(item.getUser());
    }

    private void showItemMenu() {
        PopupMenu menu = new PopupMenu(getContext(), menuButton);
        menu.setOnMenuItemClickListener(this);
        menu.inflate(getContextMenuLayout());
        // The elevation entry stays only when a guide is selected and a distance is known; a menu
        // without that entry returns null here and is left as inflated.
        MenuItem item = menu.getMenu().findItem(R.id.show_on_elevation);
        if (item != null) {
            if (!isGuideSelected || !hasDistance) {
                item.setVisible(false);
            }
        }

        // Subclasses get the menu after the elevation rule, so they can hide more entries or show
        // that one again.
        onPrepareContextMenu(menu.getMenu());
        menu.show();
    }

    protected void onPrepareContextMenu(Menu menu) {
        // No changes by default
    }

    protected void bind(CheckinItem checkin) {
        this.item = checkin;
        // Reset on each bind because a view can be rebound to another checkin.
        isGuideSelected = false;

        final Checkin c = checkin.getCheckin();
        // A null distance and the -1.0 marker both mean no distance: 2.5 gives true, -1.0 gives
        // false.
        hasDistance = c.getDistance() != null && c.getDistance() != -1.0;

        // A layout with the guide text is expected to have the buy button too, since this block
        // uses it without a null check.
        if (selectedGuideText != null) {
            Guide guide = getSocialController().findRouteForCheckin(c);
            if (guide != null) {
                menuButton.setVisibility(View.VISIBLE);
                selectedGuideText.setText(getContext().getString(R.string.selected_guide) + " " + guide.getDisplayName());
                selectedGuideText.setVisibility(View.VISIBLE);
                NavigationManager navigationManager = AppContainer.getInstance().getNavigationManager();
                Guide activeTrip = navigationManager.getActiveTrip();
                // The button shows unless the user is not pro and the guide equals the active
                // trip's guide; only that case marks the guide as selected and hides it. Example:
                // a non-pro user with equal ids gets isGuideSelected true and no button, while a
                // pro user with equal ids still sees Load or Download.
                if (navigationManager.isProUser() || !activeTrip.getGuideId().equals(guide.getGuideId())) {
                    // Load is offered when the guide was bought or is free, Download otherwise.
                    if (guide.hasAnyPurchase() || guide.isFree()) {
                        buyButton.setText(getContext().getString(R.string.load));
                        buyButton.setVisibility(VISIBLE);
                    } else {
                        buyButton.setText(getContext().getString(R.string.download));
                        buyButton.setVisibility(VISIBLE);
                    }
                } else {
                    isGuideSelected = true;
                    buyButton.setVisibility(GONE);
                }
            } else {
                // With no guide found, the label hides but Download is still offered.
                selectedGuideText.setVisibility(View.GONE);
                buyButton.setText(getContext().getString(R.string.download));
                buyButton.setVisibility(VISIBLE);
            }
        }

        if (messageText != null) {
            if (!StringUtils.isNullOrEmpty(c.getMessage())) {
                messageText.setText(c.getMessage());
                messageText.setVisibility(VISIBLE);
            } else {
                messageText.setVisibility(View.GONE);
            }
        }

        if (locationMessageText != null) {
            if (!StringUtils.isNullOrEmpty(c.getLocationMessage())) {
                locationMessageText.setText(c.getLocationMessage());
            } else {
                // Without a location message, the coordinates are shown instead, each rounded with
                // precision 5 and joined by a comma.
                locationMessageText.setText(UnitFormatter.roundTo(c.getLatitude(), 5)
                        + ", " + UnitFormatter.roundTo(c.getLongitude(), 5));
            }
        }

        if (timeText != null) {
            timeText.setText(UnitFormatter.formatParsedDateTime(c.getDateCreatedLocal()));
        }
    }

    public View getMenuButton() {
        return menuButton;
    }

    public SocialActions getSocialController() {
        return socialController;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.show_on_map) {
            socialController.postCheckin(item.getUser(), item.getCheckin());
        } else if (itemId == R.id.show_on_elevation) {
            socialController.removeCheckin(item.getUser(), item.getCheckin());
        } else {
            return false;
        }
        return true;
    }

    public void setSocialController(SocialActions socialController) {
        this.socialController = socialController;
    }

    /**
     * Menu resource that showItemMenu inflates; subclasses override it to use another menu.
     */
    public int getContextMenuLayout() {
        return R.menu.hiker_checkin_context_menu;
    }
}
