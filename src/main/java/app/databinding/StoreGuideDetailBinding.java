/*
 * Binds fragment_store_guide_detail, a ScrollView whose content includes title and status text, a
 * description, a preview image, a map preview, a tag FlexboxLayout, purchase option views and
 * several buttons. Both inflate overloads end in bind, which resolves twenty-one child ids in a
 * fixed order and stops at the first one missing. bind passes the resolved views to the private
 * constructor, which keeps them in public final fields for callers to fill and wire up. getRoot
 * returns the ScrollView.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;
import com.telrerix.ui.fragments.store.ActionButton;
import com.telrerix.ui.fragments.store.MapPreviewView;
import com.google.android.flexbox.FlexboxLayout;

public final class StoreGuideDetailBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ActionButton actionButton;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final Button bottomButton;

  @NonNull
  public final TextView demoText;

  /**
   * Bound to the id distanceTextView. The field name drops the TextView suffix, so look for
   * distanceTextView when searching the layout.
   */
  @NonNull
  public final TextView distanceText;

  @NonNull
  public final TextView extraInfo;

  @NonNull
  public final ImageButton goToDemoButton;

  @NonNull
  public final TextView guideDescription;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final MapPreviewView mapPreview;

  @NonNull
  public final ImageView previewImage;

  /**
   * Bound to the id promoTextTextView, not to an id named promoText.
   */
  @NonNull
  public final TextView promoText;

  @NonNull
  public final LinearLayout purchaseOptionsContainer;

  @NonNull
  public final TextView purchaseOptionsLabel;

  /**
   * Bound to the id statusTextView.
   */
  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView subtitleDelimiter;

  /**
   * A FlexboxLayout from the flexbox library, which wraps its children onto new lines as space
   * runs out; this binding only holds the reference.
   */
  @NonNull
  public final FlexboxLayout tagContainer;

  /**
   * Bound to the id titleTextView.
   */
  @NonNull
  public final TextView titleText;

  /**
   * The constructor is private, so instances come only from bind, which passes each argument after
   * checking it is non-null. Arguments follow the alphabetical order of the names in bind and are
   * positional. Many of them are TextViews, so swapping two TextView arguments still compiles but
   * binds the wrong views.
   */
  private StoreGuideDetailBinding(@NonNull ScrollView rootView,
      @NonNull ActionButton actionButton, @NonNull ImageButton backButton,
      @NonNull Button bottomButton, @NonNull RelativeLayout cardNavigation,
      @NonNull LinearLayout cardTitle, @NonNull TextView demoText,
      @NonNull CardView detailsCard, @NonNull TextView distanceText, @NonNull TextView extraInfo,
      @NonNull ImageButton goToDemoButton, @NonNull TextView guideDescription,
      @NonNull ImageView icon, @NonNull MapPreviewView mapPreview, @NonNull ImageView previewImage,
      @NonNull TextView promoText, @NonNull LinearLayout purchaseOptionsContainer,
      @NonNull TextView purchaseOptionsLabel, @NonNull TextView statusText,
      @NonNull TextView subtitleDelimiter, @NonNull FlexboxLayout tagContainer,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.backButton = backButton;
    this.bottomButton = bottomButton;
    this.demoText = demoText;
    this.distanceText = distanceText;
    this.extraInfo = extraInfo;
    this.goToDemoButton = goToDemoButton;
    this.guideDescription = guideDescription;
    this.icon = icon;
    this.mapPreview = mapPreview;
    this.previewImage = previewImage;
    this.promoText = promoText;
    this.purchaseOptionsContainer = purchaseOptionsContainer;
    this.purchaseOptionsLabel = purchaseOptionsLabel;
    this.statusText = statusText;
    this.subtitleDelimiter = subtitleDelimiter;
    this.tagContainer = tagContainer;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreGuideDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the ScrollView root is detached and gets no layout parameters
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreGuideDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so root is the ScrollView itself. The manual addView then attaches
    // it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_store_guide_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreGuideDetailBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // The reported id is the first absent one in the order below. For example, a layout missing
    // both icon and tagContainer reports icon, because the break at icon skips every later lookup.
    missingId: {
      id = R.id.actionButton;
      ActionButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottomButton;
      Button bottomButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomButton == null) {
        break missingId;
      }

      // cardNavigation, cardTitle and detailsCard are required here like the other ids, so
      // removing any of them from the layout makes bind throw.
      id = R.id.cardNavigation;
      RelativeLayout cardNavigation = ViewBindings.findChildViewById(rootView, id);
      if (cardNavigation == null) {
        break missingId;
      }

      id = R.id.cardTitle;
      LinearLayout cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.demoText;
      TextView demoText = ViewBindings.findChildViewById(rootView, id);
      if (demoText == null) {
        break missingId;
      }

      id = R.id.detailsCard;
      CardView detailsCard = ViewBindings.findChildViewById(rootView, id);
      if (detailsCard == null) {
        break missingId;
      }

      id = R.id.distanceTextView;
      TextView distanceText = ViewBindings.findChildViewById(rootView, id);
      if (distanceText == null) {
        break missingId;
      }

      id = R.id.extraInfo;
      TextView extraInfo = ViewBindings.findChildViewById(rootView, id);
      if (extraInfo == null) {
        break missingId;
      }

      id = R.id.goToDemoButton;
      ImageButton goToDemoButton = ViewBindings.findChildViewById(rootView, id);
      if (goToDemoButton == null) {
        break missingId;
      }

      id = R.id.guideDescription;
      TextView guideDescription = ViewBindings.findChildViewById(rootView, id);
      if (guideDescription == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.mapPreview;
      MapPreviewView mapPreview = ViewBindings.findChildViewById(rootView, id);
      if (mapPreview == null) {
        break missingId;
      }

      id = R.id.previewImage;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.promoTextTextView;
      TextView promoText = ViewBindings.findChildViewById(rootView, id);
      if (promoText == null) {
        break missingId;
      }

      id = R.id.purchaseOptionsContainer;
      LinearLayout purchaseOptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (purchaseOptionsContainer == null) {
        break missingId;
      }

      id = R.id.purchaseOptionsLabel;
      TextView purchaseOptionsLabel = ViewBindings.findChildViewById(rootView, id);
      if (purchaseOptionsLabel == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.subtitleDelimiter;
      TextView subtitleDelimiter = ViewBindings.findChildViewById(rootView, id);
      if (subtitleDelimiter == null) {
        break missingId;
      }

      id = R.id.tagContainer;
      FlexboxLayout tagContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagContainer == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ScrollView; any other root type throws
      // ClassCastException before a binding exists.
      return new StoreGuideDetailBinding((ScrollView) rootView, actionButton, backButton,
          bottomButton, cardNavigation, cardTitle, demoText, detailsCard, distanceText, extraInfo,
          goToDemoButton, guideDescription, icon, mapPreview, previewImage, promoText,
          purchaseOptionsContainer, purchaseOptionsLabel, statusText, subtitleDelimiter, tagContainer,
          titleText);
    }
    // getResourceName expands the numeric id into its package:type/entry form, so the message
    // names the missing view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
