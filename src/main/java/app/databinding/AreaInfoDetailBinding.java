/*
 * Gives the area detail screen typed access to its nine child views plus the RelativeLayout root.
 * inflate creates the view tree from fragment_area_info_detail and passes it to bind, which finds
 * each view by id in a fixed order and stops at the first one absent. A binding therefore exists
 * only when all nine views were found, and its fields never change after construction.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;

/**
 * Holds the views of fragment_area_info_detail. detailsCard is a direct child of the RelativeLayout root.
 */
public final class AreaInfoDetailBinding implements ViewBinding {
  /**
   * getRoot returns this typed as RelativeLayout, matching the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView descriptionTextView;

  /**
   * bind finds this card by id like every other view, so its place in the tree does not change how
   * it is looked up.
   */
  @NonNull
  public final CardView detailsCard;

  @NonNull
  public final WebView infoWebView;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final ImageView warningIcon;

  private AreaInfoDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull Button actionButton,
      @NonNull ImageButton backButton,
      @NonNull TextView descriptionTextView,
      @NonNull CardView detailsCard,
      @NonNull WebView infoWebView,
      @NonNull ImageView previewImage,
      @NonNull TextView subtitleTextView,
      @NonNull TextView titleTextView,
      @NonNull ImageView warningIcon) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.backButton = backButton;
    this.descriptionTextView = descriptionTextView;
    this.detailsCard = detailsCard;
    this.infoWebView = infoWebView;
    this.previewImage = previewImage;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
    this.warningIcon = warningIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AreaInfoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AreaInfoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; attachToParent true then needs a non-null parent
    // for the addView call.
    View root = inflater.inflate(R.layout.fragment_area_info_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AreaInfoDetailBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so the error names the missing one.
    int id;
    // Lookup order is alphabetical by id name, from actionButton to warningIcon. A layout missing
    // both backButton and warningIcon reports backButton, since the block is left at the first
    // null.
    missingId: {
      id = R.id.actionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.detailsCard;
      CardView detailsCard = ViewBindings.findChildViewById(rootView, id);
      if (detailsCard == null) {
        break missingId;
      }

      id = R.id.infoWebView;
      WebView infoWebView = ViewBindings.findChildViewById(rootView, id);
      if (infoWebView == null) {
        break missingId;
      }

      id = R.id.previewImage;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.warningIcon;
      ImageView warningIcon = ViewBindings.findChildViewById(rootView, id);
      if (warningIcon == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Three TextViews and two
      // ImageViews share types, so a swapped pair would still compile but bind the wrong views.
      return new AreaInfoDetailBinding((RelativeLayout) rootView, actionButton, backButton, descriptionTextView, detailsCard, infoWebView, previewImage, subtitleTextView, titleTextView, warningIcon);
    }
    // Only reached through a break, with id holding the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException carries that resource name, so the failure points at the exact
    // layout id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
