/*
 * Collects typed references to the children of a check-ins panel whose root is a
 * CheckinsPanelView, for a root inflated elsewhere. bind looks up twelve child ids in a fixed
 * order and stops at the first one that is absent, throwing with its resource name. Otherwise it
 * casts the root and builds the holder, exposing ten of the children as public fields. getRoot
 * returns the same CheckinsPanelView that was passed to bind.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;
import com.telrerix.ui.fragments.social.checkins.CheckinsPanelView;
import com.mikhaellopez.circularimageview.CircularImageView;

public final class CheckinsPanelViewBinding implements ViewBinding {
  /**
   * Typed as the custom panel class rather than a plain View, so getRoot gives callers the panel
   * without a cast.
   */
  @NonNull
  private final CheckinsPanelView rootView;

  @NonNull
  public final CircularImageView avatarImageView;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final LinearLayout headerLayout;

  /**
   * The RecyclerView for the panel's list; this binding only finds it and sets no adapter or
   * layout manager.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ImageView menuButton;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final ImageView swipePickerImageView;

  @NonNull
  public final TextView switchHistoryButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout viewProfileButton;

  /**
   * delimiter and viewProfileButtonLabel must exist for bind to succeed, but they are dropped
   * here. Only the remaining views are exposed as fields.
   */
  private CheckinsPanelViewBinding(@NonNull CheckinsPanelView rootView,
      @NonNull CircularImageView avatarImageView, @NonNull View delimiter,
      @NonNull LinearLayout header, @NonNull LinearLayout headerLayout,
      @NonNull RecyclerView list, @NonNull ImageView menuButton, @NonNull TextView subTitle,
      @NonNull ImageView swipePickerImageView, @NonNull TextView switchHistoryButton,
      @NonNull TextView title, @NonNull LinearLayout viewProfileButton,
      @NonNull TextView viewProfileButtonLabel) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.header = header;
    this.headerLayout = headerLayout;
    this.list = list;
    this.menuButton = menuButton;
    this.subTitle = subTitle;
    this.swipePickerImageView = swipePickerImageView;
    this.switchHistoryButton = switchHistoryButton;
    this.title = title;
    this.viewProfileButton = viewProfileButton;
  }

  @Override
  @NonNull
  public CheckinsPanelView getRoot() {
    return rootView;
  }

  /**
   * Unlike the other bindings in this package, this one has no inflate method, so the caller
   * inflates the view before binding it. The cast to CheckinsPanelView happens only after every
   * lookup succeeds, so a missing child is reported before a wrong root type would cause
   * ClassCastException.
   */
  @NonNull
  public static CheckinsPanelViewBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the id that was not found.
    int id;
    // Lookups stop at the first miss. For example, if avatarImageView and delimiter are found but
    // header is not, the message names header and the later nine ids are never searched.
    missingId: {
      id = R.id.avatarImageView;
      CircularImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.delimiter;
      View delimiter = ViewBindings.findChildViewById(rootView, id);
      if (delimiter == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.menuButton;
      ImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.swipePickerImageView;
      ImageView swipePickerImageView = ViewBindings.findChildViewById(rootView, id);
      if (swipePickerImageView == null) {
        break missingId;
      }

      id = R.id.switchHistoryButton;
      TextView switchHistoryButton = ViewBindings.findChildViewById(rootView, id);
      if (switchHistoryButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.viewProfileButton;
      LinearLayout viewProfileButton = ViewBindings.findChildViewById(rootView, id);
      if (viewProfileButton == null) {
        break missingId;
      }

      id = R.id.viewProfileButtonLabel;
      TextView viewProfileButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (viewProfileButtonLabel == null) {
        break missingId;
      }

      return new CheckinsPanelViewBinding((CheckinsPanelView) rootView, avatarImageView, delimiter,
          header, headerLayout, list, menuButton, subTitle, swipePickerImageView,
          switchHistoryButton, title, viewProfileButton, viewProfileButtonLabel);
    }
    // Missing views surface as NullPointerException carrying the readable resource name, so code
    // that wants to catch a missing view must catch that exception type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
