/*
 * Binds an elevation summary view merged into a parent: inflate adds the layout's children to the
 * given parent. bind collects an arrow image, a table used as content, and length, ascent, descent
 * and grade text views. All seven ids must resolve below the parent or bind throws, and the
 * lookups run in the fixed order shown, so the reported id is the earliest one missing. The parent
 * becomes the root, so its type and layout params come from the caller's container.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;

import java.util.Objects;

public final class ElevationInfoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView arrowImageView;

  @NonNull
  public final TableLayout content;

  @NonNull
  public final TextView lengthView;

  @NonNull
  public final TextView totalAscentView;

  @NonNull
  public final TextView totalDescentView;

  @NonNull
  public final TextView totalGradeView;

  /**
   * The linear-layout lookup result is taken here to match bind's argument order, but it is not
   * assigned to any field.
   */
  private ElevationInfoBinding(@NonNull View rootView, @NonNull ImageView arrowImageView,
      @NonNull TableLayout content, @NonNull TextView lengthView,
      @NonNull LinearLayout rootView_, @NonNull TextView totalAscentView,
      @NonNull TextView totalDescentView, @NonNull TextView totalGradeView) {
    this.rootView = rootView;
    this.arrowImageView = arrowImageView;
    this.content = content;
    this.lengthView = lengthView;
    this.totalAscentView = totalAscentView;
    this.totalDescentView = totalDescentView;
    this.totalGradeView = totalGradeView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ElevationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Attaching at inflation time is needed here: the merged children have no root of their own,
    // so they must go straight into parent.
    inflater.inflate(R.layout.elevation_info_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ElevationInfoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing one is reported by its id.
    int id;
    missingId: {
      ImageView arrowImageView = ViewBindings.findChildViewById(rootView, R.id.arrowImageView);
      if (arrowImageView == null) {
        id = R.id.arrowImageView;
        break missingId;
      }

      // The content id must name a TableLayout. A view of another type under this id fails the
      // assignment with ClassCastException instead of producing the missing-view message.
      TableLayout content = ViewBindings.findChildViewById(rootView, R.id.content);
      if (content == null) {
        id = R.id.content;
        break missingId;
      }

      TextView lengthView = ViewBindings.findChildViewById(rootView, R.id.lengthView);
      if (lengthView == null) {
        id = R.id.lengthView;
        break missingId;
      }

      LinearLayout rootView_ = ViewBindings.findChildViewById(rootView, R.id.rootView);
      if (rootView_ == null) {
        id = R.id.rootView;
        break missingId;
      }

      TextView totalAscentView = ViewBindings.findChildViewById(rootView, R.id.totalAscentView);
      if (totalAscentView == null) {
        id = R.id.totalAscentView;
        break missingId;
      }

      TextView totalDescentView = ViewBindings.findChildViewById(rootView, R.id.totalDescentView);
      if (totalDescentView == null) {
        id = R.id.totalDescentView;
        break missingId;
      }

      TextView totalGradeView = ViewBindings.findChildViewById(rootView, R.id.totalGradeView);
      if (totalGradeView == null) {
        id = R.id.totalGradeView;
        break missingId;
      }

      return new ElevationInfoBinding(rootView, arrowImageView, content, lengthView, rootView_,
          totalAscentView, totalDescentView, totalGradeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
