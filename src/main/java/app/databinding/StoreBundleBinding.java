/*
 * Binds fragment_store_bundle, rooted at a NestedScrollView, to typed fields for its action, back
 * and bottom buttons, several text views, two images and a list. Both inflate methods route
 * through bind, which resolves sixteen ids in a fixed order. bind stops at the first id not found
 * and throws a NullPointerException with that id's resource name. Besides the views exposed as
 * fields, bind also requires two cards and two linear layouts to be present. Removing any of them
 * from the layout makes bind fail even though no field exposes them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;
import com.telrerix.ui.fragments.store.ActionButton;

public final class StoreBundleBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The view under the id actionButton must be the store package's ActionButton type, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ActionButton actionButton;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final Button bottomButton;

  @NonNull
  public final TextView extraInfo;

  @NonNull
  public final TextView guideDescription;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView listTitle;

  @NonNull
  public final ImageView previewImage;

  /**
   * This field is filled from the id promoTextTextView, which differs from the field name;
   * renaming or removing that id in the layout makes bind throw.
   */
  @NonNull
  public final TextView promoText;

  /**
   * This field is filled from the id statusTextView, so the field name and the layout id differ.
   */
  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView titleTextView;

  private StoreBundleBinding(@NonNull NestedScrollView rootView,
      @NonNull ActionButton actionButton, @NonNull ImageButton backButton,
      @NonNull Button bottomButton, @NonNull CardView bottomCard, @NonNull LinearLayout cardTitle,
      @NonNull CardView detailsCard, @NonNull TextView extraInfo,
      @NonNull TextView guideDescription, @NonNull ImageView icon, @NonNull RecyclerView list,
      @NonNull TextView listTitle, @NonNull LinearLayout previewContainer,
      @NonNull ImageView previewImage, @NonNull TextView promoText, @NonNull TextView statusText,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.backButton = backButton;
    this.bottomButton = bottomButton;
    this.extraInfo = extraInfo;
    this.guideDescription = guideDescription;
    this.icon = icon;
    this.list = list;
    this.listTitle = listTitle;
    this.previewImage = previewImage;
    this.promoText = promoText;
    this.statusText = statusText;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreBundleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreBundleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_store_bundle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreBundleBinding bind(@NonNull View rootView) {
    int id;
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

      // bottomCard, cardTitle, detailsCard and previewContainer are checked like every other view,
      // so each must exist in the layout for bind to succeed.
      id = R.id.bottomCard;
      CardView bottomCard = ViewBindings.findChildViewById(rootView, id);
      if (bottomCard == null) {
        break missingId;
      }

      id = R.id.cardTitle;
      LinearLayout cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.detailsCard;
      CardView detailsCard = ViewBindings.findChildViewById(rootView, id);
      if (detailsCard == null) {
        break missingId;
      }

      id = R.id.extraInfo;
      TextView extraInfo = ViewBindings.findChildViewById(rootView, id);
      if (extraInfo == null) {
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

      // The comments binding also uses the plain id list, but each lookup searches only under the
      // given root, so the two layouts do not collide.
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.listTitle;
      TextView listTitle = ViewBindings.findChildViewById(rootView, id);
      if (listTitle == null) {
        break missingId;
      }

      id = R.id.previewContainer;
      LinearLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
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

      id = R.id.statusTextView;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast to NestedScrollView comes last, so a layout whose root is another type fails here
      // with ClassCastException, after all sixteen ids were found.
      return new StoreBundleBinding((NestedScrollView) rootView, actionButton, backButton,
          bottomButton, bottomCard, cardTitle, detailsCard, extraInfo, guideDescription, icon, list,
          listTitle, previewContainer, previewImage, promoText, statusText, titleTextView);
    }
    // id still holds the id whose lookup returned null, because every break comes right after its
    // own assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
