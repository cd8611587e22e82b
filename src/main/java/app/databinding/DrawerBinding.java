/*
 * Binds the fragment_drawer layout, a LinearLayout root holding buttons, icons, headers and
 * containers, to typed fields. inflate builds the view tree without attaching it and then passes
 * the root to bind. bind resolves eighteen child ids in a fixed order and builds the holder only
 * when every one is found, otherwise it throws naming the first missing id. Callers reach the
 * views through the public final fields and the root through getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;

public final class DrawerBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type is narrowed to LinearLayout
   * so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final ImageView caret;

  /**
   * Button fields require the matching layout views to be Buttons or subclasses; a view of another
   * class makes the assignment in bind fail with ClassCastException instead of returning null.
   */
  @NonNull
  public final Button changeSection;

  @NonNull
  public final Button close;

  /**
   * The only scrollable view bound here; its layout view must be a ScrollView or subclass for bind
   * to succeed.
   */
  @NonNull
  public final ScrollView contentContainer;

  @NonNull
  public final LinearLayout menuContainer;

  @NonNull
  public final Button privacyPolicy;

  @NonNull
  public final ImageView regionIcon;

  @NonNull
  public final ImageView routeImage;

  @NonNull
  public final LinearLayout routeMenuContainer;

  /**
   * Typed as RelativeLayout, unlike the other headers and containers, which are LinearLayouts, so
   * the view in the layout must be one as well.
   */
  @NonNull
  public final RelativeLayout routeModeHeader;

  @NonNull
  public final TextView routeName;

  @NonNull
  public final LinearLayout routeTitleContainer;

  @NonNull
  public final ImageView routesCommonMenu;

  @NonNull
  public final LinearLayout routesContainer;

  @NonNull
  public final Button termsOfUse;

  @NonNull
  public final LinearLayout trailLessModeHeader;

  @NonNull
  public final TextView versionInfo;

  /**
   * Private, so instances come only from bind, and each argument has already passed its null check
   * by then.
   */
  private DrawerBinding(@NonNull LinearLayout rootView, @NonNull ImageView appIcon,
      @NonNull ImageView caret, @NonNull Button changeSection, @NonNull Button close,
      @NonNull ScrollView contentContainer, @NonNull LinearLayout menuContainer,
      @NonNull Button privacyPolicy, @NonNull ImageView regionIcon, @NonNull ImageView routeImage,
      @NonNull LinearLayout routeMenuContainer, @NonNull RelativeLayout routeModeHeader,
      @NonNull TextView routeName, @NonNull LinearLayout routeTitleContainer,
      @NonNull ImageView routesCommonMenu, @NonNull LinearLayout routesContainer,
      @NonNull Button termsOfUse, @NonNull LinearLayout trailLessModeHeader,
      @NonNull TextView versionInfo) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.caret = caret;
    this.changeSection = changeSection;
    this.close = close;
    this.contentContainer = contentContainer;
    this.menuContainer = menuContainer;
    this.privacyPolicy = privacyPolicy;
    this.regionIcon = regionIcon;
    this.routeImage = routeImage;
    this.routeMenuContainer = routeMenuContainer;
    this.routeModeHeader = routeModeHeader;
    this.routeName = routeName;
    this.routeTitleContainer = routeTitleContainer;
    this.routesCommonMenu = routesCommonMenu;
    this.routesContainer = routesContainer;
    this.termsOfUse = termsOfUse;
    this.trailLessModeHeader = trailLessModeHeader;
    this.versionInfo = versionInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Unlike the other bindings, this one has no single-argument overload, so callers always pass a
   * parent and the attach flag.
   */
  @NonNull
  public static DrawerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's own root rather than the parent;
    // the parent still supplies layout params during inflation.
    View root = inflater.inflate(R.layout.fragment_drawer, parent, false);
    // Passing true with a null parent fails at addView, so a true flag requires a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // id is reassigned before each lookup so that, on a break, it names the view that was not
    // found; lookups later in the list are not attempted.
    missingId: {
      id = R.id.appIcon;
      // findChildViewById is generic, so the cast to ImageView is checked at this assignment; a
      // view of the wrong class throws ClassCastException here rather than reaching the missing-id
      // path.
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.caret;
      ImageView caret = ViewBindings.findChildViewById(rootView, id);
      if (caret == null) {
        break missingId;
      }

      // The resource id change_section differs from the field name changeSection, so an error
      // message shows change_section.
      id = R.id.change_section;
      Button changeSection = ViewBindings.findChildViewById(rootView, id);
      if (changeSection == null) {
        break missingId;
      }

      id = R.id.close;
      Button close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      ScrollView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.menuContainer;
      LinearLayout menuContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuContainer == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      Button privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.regionIcon;
      ImageView regionIcon = ViewBindings.findChildViewById(rootView, id);
      if (regionIcon == null) {
        break missingId;
      }

      id = R.id.routeImage;
      ImageView routeImage = ViewBindings.findChildViewById(rootView, id);
      if (routeImage == null) {
        break missingId;
      }

      id = R.id.routeMenuContainer;
      LinearLayout routeMenuContainer = ViewBindings.findChildViewById(rootView, id);
      if (routeMenuContainer == null) {
        break missingId;
      }

      id = R.id.routeModeHeader;
      RelativeLayout routeModeHeader = ViewBindings.findChildViewById(rootView, id);
      if (routeModeHeader == null) {
        break missingId;
      }

      id = R.id.routeName;
      TextView routeName = ViewBindings.findChildViewById(rootView, id);
      if (routeName == null) {
        break missingId;
      }

      id = R.id.routeTitleContainer;
      LinearLayout routeTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (routeTitleContainer == null) {
        break missingId;
      }

      id = R.id.routesCommonMenu;
      ImageView routesCommonMenu = ViewBindings.findChildViewById(rootView, id);
      if (routesCommonMenu == null) {
        break missingId;
      }

      id = R.id.routesContainer;
      LinearLayout routesContainer = ViewBindings.findChildViewById(rootView, id);
      if (routesContainer == null) {
        break missingId;
      }

      id = R.id.terms_of_use;
      Button termsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (termsOfUse == null) {
        break missingId;
      }

      id = R.id.trailLessModeHeader;
      LinearLayout trailLessModeHeader = ViewBindings.findChildViewById(rootView, id);
      if (trailLessModeHeader == null) {
        break missingId;
      }

      id = R.id.versionInfo;
      TextView versionInfo = ViewBindings.findChildViewById(rootView, id);
      if (versionInfo == null) {
        break missingId;
      }

      // Runs only once all eighteen lookups are non-null; the root cast requires a LinearLayout
      // root.
      return new DrawerBinding((LinearLayout) rootView, appIcon, caret, changeSection, close,
          contentContainer, menuContainer, privacyPolicy, regionIcon, routeImage,
          routeMenuContainer, routeModeHeader, routeName, routeTitleContainer, routesCommonMenu,
          routesContainer, termsOfUse, trailLessModeHeader, versionInfo);
    }
    // If, say, only menuContainer is absent, the first five lookups pass, id holds
    // R.id.menuContainer, and the message ends with its package:id/menuContainer resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
