/*
 * Binds a store purchase option layout that is inflated into an existing parent, using that parent
 * as its root. inflate adds the layout's views to the parent, and bind then searches under the
 * parent for seven children. These are an arrow image, extra info text, a price-cut image, the
 * option layout, price and title texts, and an unbundled price text. Six are exposed as fields,
 * and the arrow image must exist but is not kept.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;

import java.util.Objects;

public final class StorePurchaseOptionBinding implements ViewBinding {
  /**
   * After inflate this is the parent that was passed in, so getRoot returns the caller's container
   * rather than a view made from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView extraInfo;

  @NonNull
  public final ImageView priceCutImageView;

  @NonNull
  public final LinearLayout storePurchaseOption;

  @NonNull
  public final TextView storePurchasePrice;

  @NonNull
  public final TextView storePurchaseTitle;

  @NonNull
  public final TextView unbundledPurchasePrice;

  /**
   * arrowImageView is taken only so that bind can require it; the constructor does not store it.
   */
  private StorePurchaseOptionBinding(@NonNull View rootView,
      @NonNull ImageView arrowImageView, @NonNull TextView extraInfo,
      @NonNull ImageView priceCutImageView, @NonNull LinearLayout storePurchaseOption,
      @NonNull TextView storePurchasePrice, @NonNull TextView storePurchaseTitle,
      @NonNull TextView unbundledPurchasePrice) {
    this.rootView = rootView;
    this.extraInfo = extraInfo;
    this.priceCutImageView = priceCutImageView;
    this.storePurchaseOption = storePurchaseOption;
    this.storePurchasePrice = storePurchasePrice;
    this.storePurchaseTitle = storePurchaseTitle;
    this.unbundledPurchasePrice = unbundledPurchasePrice;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static StorePurchaseOptionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here, before any inflating, with a NullPointerException whose message is
    // parent. The two-argument inflate below attaches the layout's views to the parent.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.layout_store_purchase_option, parent);
    return bind(parent);
  }

  @NonNull
  public static StorePurchaseOptionBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the id that was not found.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss. If arrowImageView is absent, the
      // message names it even though no field would hold it.
      id = R.id.arrowImageView;
      ImageView arrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = R.id.extraInfo;
      TextView extraInfo = ViewBindings.findChildViewById(rootView, id);
      if (extraInfo == null) {
        break missingId;
      }

      id = R.id.priceCutImageView;
      ImageView priceCutImageView = ViewBindings.findChildViewById(rootView, id);
      if (priceCutImageView == null) {
        break missingId;
      }

      id = R.id.storePurchaseOption;
      LinearLayout storePurchaseOption = ViewBindings.findChildViewById(rootView, id);
      if (storePurchaseOption == null) {
        break missingId;
      }

      id = R.id.storePurchasePrice;
      TextView storePurchasePrice = ViewBindings.findChildViewById(rootView, id);
      if (storePurchasePrice == null) {
        break missingId;
      }

      id = R.id.storePurchaseTitle;
      TextView storePurchaseTitle = ViewBindings.findChildViewById(rootView, id);
      if (storePurchaseTitle == null) {
        break missingId;
      }

      id = R.id.unbundledPurchasePrice;
      TextView unbundledPurchasePrice = ViewBindings.findChildViewById(rootView, id);
      if (unbundledPurchasePrice == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. rootView is passed uncast, so a root of any
      // View type is accepted.
      return new StorePurchaseOptionBinding(rootView, arrowImageView, extraInfo, priceCutImageView,
          storePurchaseOption, storePurchasePrice, storePurchaseTitle, unbundledPurchasePrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
