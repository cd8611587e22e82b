/*
 * Hosts the tabbed detail pages for a waypoint: a ViewPager2 of fragments linked to a TabLayout,
 * with About, Comments and Notes tabs depending on the waypoint kind. setWaypoint works out which
 * pages apply; when that set changes, it drops the pager adapter so refreshTabs builds a new
 * adapter, tab mediator and page callback, otherwise only the existing pages are refreshed. Each
 * tab carries an integer tag (0 About, 1 Comments, 2 Notes) set in configureTab, and the pager
 * adapter reads those tags to choose which fragment to create. setLifecycle and setController must
 * run before the first setWaypoint, since refreshTabs and the fragments use their values.
 */
package com.telrerix.ui.fragments.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.telrerix.R;
import com.telrerix.internals.model.WaypointCustom;
import com.telrerix.internals.model.MyLocationWaypoint;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.lang.ref.WeakReference;
import java.util.Objects;

import base.BaseFragment;

import app.trail.WaypointSummary;

import app.util.DisplayUtils;

import logging.AppLog;

public class DetailViewContent extends LinearLayout {

   /**
    * Together with hasNotes this records the current page set; a change forces the adapter to be
    * rebuilt.
    */
   private boolean hasComments;
   private boolean hasNotes;
   private ViewPager2 viewPager;
   private TabLayout tabLayout;

   private FragmentManager fragmentManager;
   private LifecycleOwner lifecycleOwner;
   private DetailController controller;
   private DetailsPagerAdapter pagerAdapter;
   private TabLayoutMediator tabMediator;
   private ViewPager2.OnPageChangeCallback pageCallback;
   /**
    * Tag of the last selected tab, -1 before any selection; kept across rebuilds so refreshTabs
    * can reopen page 1.
    */
   private int currentTab = -1;
   /**
    * True for a MyLocationWaypoint: only the About page exists and the tabs are hidden.
    */
   private boolean singlePage;
   /**
    * Created in getCommentsTabHeaderView and reassigned each time that runs; null until a Comments
    * tab header has been built.
    */
   private ProgressBar progressBar;

   public DetailViewContent(Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
   }

   /**
    * Builds the Comments tab header: a centered, upper-case title plus a small indeterminate
    * spinner aligned to the end and hidden at first, with text colour and typeface copied from the
    * TabLayout so it matches the plain tabs.
    */
   private View getCommentsTabHeaderView() {
      RelativeLayout layout = new RelativeLayout(this.getContext());

      TextView tv = new TextView(this.getContext());
      tv.setText(R.string.comments);
      tv.setGravity(Gravity.CENTER_HORIZONTAL);

      RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
         RelativeLayout.LayoutParams.WRAP_CONTENT,
         RelativeLayout.LayoutParams.WRAP_CONTENT);

      lp.addRule(RelativeLayout.CENTER_IN_PARENT);

      tv.setLayoutParams(lp);

      tv.setAllCaps(true);
      tv.setTextColor(this.tabLayout.getTabTextColors());

      // Find the original view of a tab so we can find its typeface.
      View original = getTabView();
      // When no tab TextView is found, the default typeface stays.
      if (original != null) {
         tv.setTypeface(((TextView)original).getTypeface());
      }

      this.progressBar = new ProgressBar(this.getContext(), null,
         android.R.attr.progressBarStyleSmall);

      this.progressBar.setIndeterminate(true);

      RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
         RelativeLayout.LayoutParams.WRAP_CONTENT,
         RelativeLayout.LayoutParams.WRAP_CONTENT);

      lp2.addRule(RelativeLayout.ALIGN_PARENT_END);
      // The spinner sits 3dp in from the end edge.
      lp2.setMarginEnd(DisplayUtils.dpToPx(getContext(), 3.0F));

      this.progressBar.setLayoutParams(lp2);
      this.progressBar.setVisibility(GONE);

      layout.addView(tv);
      layout.addView(this.progressBar);

      return layout;
   }

   private View getTabView() {
      // Child 0 of the TabLayout holds the tab views; the first TextView inside its first TabView
      // is returned, or null when that child is not a TabView.
      ViewGroup vg = (ViewGroup)this.tabLayout.getChildAt(0);

      View original = null;
      if (vg.getChildAt(0) instanceof TabLayout.TabView) {
         TabLayout.TabView tv = (TabLayout.TabView)vg.getChildAt(0);

         for (int i = 0; i < tv.getChildCount(); i++) {
            View child = tv.getChildAt(i);
            if (child instanceof TextView) {
               original = child;
               break;
            }
         }
      }
      return original;
   }

   private void refreshTabs() {
      if (this.singlePage)
         this.tabLayout.setVisibility(GONE);
      else
         this.tabLayout.setVisibility(VISIBLE);

      if (this.pagerAdapter == null) {
         // The old mediator and callback are released before replacing them so they stop acting on
         // the discarded adapter.
         if (this.tabMediator != null) {
            this.tabMediator.detach();
         }
         if (this.pageCallback != null) {
            this.viewPager.unregisterOnPageChangeCallback(this.pageCallback);
         }
         this.pagerAdapter = new DetailsPagerAdapter(this.fragmentManager,
            this.lifecycleOwner.getLifecycle());

         this.viewPager.setAdapter(this.pagerAdapter);
         this.viewPager.setOffscreenPageLimit(1);

         this.tabMediator = new TabLayoutMediator(this.tabLayout, this.viewPager,
            this::configureTab);
         this.tabMediator.attach();

         // If the user was on Comments or Notes and page 1 exists, page 1 is reopened without
         // animation; for example, leaving Notes on a three-page waypoint (tag 2) for a custom
         // waypoint opens page 1, which is Notes there.
         if ((this.currentTab == 1 || this.currentTab == 2) &&
             (this.hasComments || this.hasNotes))
         {
            this.viewPager.setCurrentItem(1, false);
         }

         if (!this.singlePage) {
            // Position 1 is Comments or, without comments, Notes; either way a long press calls
            // controller.loadData. requireNonNull throws if that tab is missing.
            View comments = Objects.requireNonNull(tabLayout.getTabAt(1)).view;
            comments.setOnLongClickListener(this::onCommentsLongClick);
         }

         this.pageCallback = new ViewPager2.
            OnPageChangeCallback()
         {
            @Override public void onPageSelected(int position) {
               if (!singlePage) {
                  // The tag, not the position, identifies the page, because position 1 can be
                  // either Comments or Notes; reaching Comments triggers
                  // controller.onFavoriteClick.
                  currentTab = (int)tabLayout.getTabAt(position).getTag();
                  if (currentTab == 1) {
                     controller.onFavoriteClick();
                  }
               }
            }
         };
         this.viewPager.registerOnPageChangeCallback(this.pageCallback);
      }
      else {
         // Same page set: live fragments are refreshed in place instead of rebuilding the tabs.
         this.pagerAdapter.update();
      }
   }

   private void configureAboutTab(TabLayout.Tab tab) {
      tab.setTag(0);
      tab.setText(R.string.about);
   }

   private void configureCommentsTab(TabLayout.Tab tab) {
      tab.setTag(1);
      // Reusing an existing header avoids a second spinner and keeps progressBar pointing at the
      // one shown.
      if (tab.getCustomView() == null) {
         tab.setCustomView(this.getCommentsTabHeaderView());
      }
   }

   private void configureNotesTab(TabLayout.Tab tab) {
      tab.setTag(2);
      tab.setText(R.string.notes);
   }

   /**
    * Position 1 is Comments only when hasComments is true, otherwise Notes; position 2 exists only
    * in the three-page set and is always Notes.
    */
   private void configureTab(TabLayout.Tab tab, int position) {
      switch (position) {
         case 0:
            this.configureAboutTab(tab);
            break;

         case 1:
            if (this.hasComments) {
               this.configureCommentsTab(tab);
            }
            else {
               this.configureNotesTab(tab);
            }
            break;

         case 2:
            this.configureNotesTab(tab);
            break;

      }
   }

   private boolean onCommentsLongClick(View view) {
      this.controller.loadData();
      // Returning true consumes the long press.
      return true;
   }

   public void setWaypoint(WaypointSummary waypoint) {
      boolean hasComments = false;
      boolean hasNotes = false;

      // MyLocationWaypoint gives one page, WaypointCustom gives About and Notes (2 pages), and any
      // other waypoint gives About, Comments and Notes (3 pages). Since hasNotes is simply the
      // opposite of singlePage, comparing the two flags catches every change of page set.
      this.singlePage = waypoint.getWaypoint() instanceof MyLocationWaypoint;

      if (!this.singlePage) {
         hasComments = !(waypoint.getWaypoint() instanceof WaypointCustom);
         hasNotes = true;
      }

      if (this.hasComments != hasComments || this.hasNotes != hasNotes) {
         this.hasComments = hasComments;
         this.hasNotes = hasNotes;
         // A null adapter sends refreshTabs down the rebuild path.
         this.pagerAdapter = null;
      }

      this.refreshTabs();
   }

   void hideProgress() {
      // progressBar exists only once the Comments header has been built.
      this.progressBar.setVisibility(GONE);
   }

   public void bindViews() {
      LinearLayout bottomPanel = findViewById(R.id.bottom_panel_ll);
      // Resolves the tab strip and pager from the inflated children; called from onFinishInflate.
      tabLayout = findViewById(R.id.tab_layout);
      viewPager = findViewById(R.id.viewpager);
   }

   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();
      bindViews();
   }

   void onPageShown() {
      // When the view is shown again while the Comments tab is selected, the same controller call
      // as selecting that tab is repeated.
      if (currentTab == 1) {
         controller.onFavoriteClick();
      }
   }

   public void setLifecycle(FragmentManager fragmentManager, LifecycleOwner owner) {
      this.fragmentManager = fragmentManager;
      this.lifecycleOwner = owner;
   }

   public void setController(DetailController controller) {
      this.controller = controller;
   }

   void showProgress() {
      // Like hideProgress, this needs a Comments header to have been built.
      this.progressBar.setVisibility(VISIBLE);
   }

   // Attempt to refresh comments without recreating tabs.
   void refreshComments() {
      if (this.pagerAdapter != null) {
         // Slot 1 holds Notes when there are no comments, or null before creation or once the weak
         // reference is cleared. The instanceof check covers both.
         WeakReference<DetailsPageFragmentBase> ref = this.pagerAdapter.fragmentRefs[1];
         BaseFragment f = ref != null ? ref.get() : null;
         if (f instanceof CommentsFragment) {
            CommentsFragment cf = (CommentsFragment)f;
            cf.refreshComments();
         }
      }
   }

   public void refreshLayout() {
      // Requests a new layout pass for this view and for the pager.
      this.requestLayout();
      this.viewPager.requestLayout();
   }

   /**
    * Creates each page's fragment from its tab tag and keeps a weak reference per position so
    * update and refreshComments can reach live fragments without holding them in memory.
    */
   class DetailsPagerAdapter extends FragmentStateAdapter {

      /**
       * Four slots indexed by page position, of which at most positions 0 to 2 are used, since
       * there are never more than three pages.
       */
      private final WeakReference<DetailsPageFragmentBase>[] fragmentRefs =
         new WeakReference[4];

      DetailsPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
         super(fragmentManager, lifecycle);
      }

      @Override
      @NonNull
      public Fragment createFragment(int position) {
         DetailsPageFragmentBase f = null;

         // The tab at this position must already exist and be tagged by configureTab; tags 0, 1
         // and 2 are the only ones it sets.
         int tag = (int)DetailViewContent.this.tabLayout.getTabAt(position).getTag();

         switch (tag) {
            case 0:
               f = new DetailSliderFragment();
               break;

            case 1:
               f = new CommentsFragment();
               break;

            case 2:
               f = new NotesFragment();
               break;
         }

         f.setController(DetailViewContent.this.controller);

         // Stored by position, replacing any reference held for an earlier fragment at that slot.
         this.fragmentRefs[position] = new WeakReference(f);

         return f;
      }

      @Override
      public int getItemCount() {
         // Page counts: 1 for a single page, 2 without comments, 3 otherwise.
         if (DetailViewContent.this.singlePage)
            return 1;

         if (!DetailViewContent.this.hasComments) {
            return 2;
         }

         return 3;
      }

      public void update() {
         try {
            // Every fragment still alive is refreshed, then the adapter is notified; any exception
            // is reported through AppLog instead of propagating to the caller.
            for (WeakReference<DetailsPageFragmentBase> ref: this.fragmentRefs) {
               if (ref != null && ref.get() != null) {
                  ref.get().refresh();
               }
            }
            this.notifyDataSetChanged();
         }
         catch (Exception e) {
            AppLog.reportException(e);
         }
      }
   }
}
