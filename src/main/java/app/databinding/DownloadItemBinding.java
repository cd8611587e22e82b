/*
 * Binds a download row whose views are inflated straight into a parent the caller supplies, not
 * under a root of their own. inflate attaches the layout to that parent and then calls bind on the
 * parent. The binding's root is therefore the parent, and every lookup searches all of the
 * parent's descendants. bind checks eight ids in order and throws naming the first one absent;
 * seven views are exposed as fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;
import com.budiyev.android.circularprogressbar.CircularProgressBar;

import java.util.Objects;

public final class DownloadItemBinding implements ViewBinding {
  @NonNull
  private final View root;

  @NonNull
  public final CircularProgressBar progressBar;

  @NonNull
  public final ImageView progressBarIcon;

  @NonNull
  public final RelativeLayout progressBarLayout;

  @NonNull
  public final TextView sizeTextView;

  @NonNull
  public final ImageView statusIconImageView;

  @NonNull
  public final TextView statusTextView;

  @NonNull
  public final TextView titleTextView;

  private DownloadItemBinding(@NonNull View root, @NonNull CircularProgressBar progressBar,
      @NonNull ImageView progressBarIcon, @NonNull RelativeLayout progressBarLayout,
      @NonNull LinearLayout rootView, @NonNull TextView sizeTextView,
      @NonNull ImageView statusIconImageView, @NonNull TextView statusTextView,
      @NonNull TextView titleTextView) {
    this.root = root;
    this.progressBar = progressBar;
    this.progressBarIcon = progressBarIcon;
    this.progressBarLayout = progressBarLayout;
    this.sizeTextView = sizeTextView;
    this.statusIconImageView = statusIconImageView;
    this.statusTextView = statusTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * The layout is attached during inflation, so requireNonNull rejects a null parent up front with
   * a NullPointerException whose message is "parent". The two-argument inflate attaches to a
   * non-null root. bind(parent) then searches everything already inside the parent, so if the
   * parent holds several rows, each lookup returns whichever descendant carries the id.
   */
  @NonNull
  public static DownloadItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.layout_download_item, parent);
    return bind(parent);
  }

  @NonNull
  public static DownloadItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progressBar;
      CircularProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBarIcon;
      ImageView progressBarIcon = ViewBindings.findChildViewById(rootView, id);
      if (progressBarIcon == null) {
        break missingId;
      }

      id = R.id.progressBarLayout;
      RelativeLayout progressBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLayout == null) {
        break missingId;
      }

      // R.id.rootView names a required child view, not the rootView parameter. It is held as
      // rootView_ only to avoid clashing with the parameter's name.
      id = R.id.rootView;
      LinearLayout rootView_ = ViewBindings.findChildViewById(rootView, id);
      if (rootView_ == null) {
        break missingId;
      }

      id = R.id.sizeTextView;
      TextView sizeTextView = ViewBindings.findChildViewById(rootView, id);
      if (sizeTextView == null) {
        break missingId;
      }

      id = R.id.statusIconImageView;
      ImageView statusIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (statusIconImageView == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      TextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new DownloadItemBinding(rootView, progressBar, progressBarIcon, progressBarLayout,
          rootView_, sizeTextView, statusIconImageView, statusTextView, titleTextView);
    }
    // id still holds the failed lookup. For example, when only statusTextView is absent, the
    // message names R.id.statusTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
