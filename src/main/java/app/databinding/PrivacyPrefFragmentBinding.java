/*
 * Holds typed references to the views of the layout R.layout.fragment_privacy_pref, whose root is
 * a ScrollView. That layout holds two groups of views with the same shape: a how-and-why text, a
 * read-more text and an ItemCheck toggle. The inflate overloads create the layout and hand its
 * root to bind, which finds nine ids in a fixed order and throws a NullPointerException naming the
 * first one that is missing. Once built, the instance never changes.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;
import com.telrerix.ui.components.properties.ItemCheck;

public final class PrivacyPrefFragmentBinding implements ViewBinding {
  /**
   * Typed as ScrollView, so getRoot returns the scroll container without a cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView facebookHowAndWhy;

  @NonNull
  public final TextView facebookReadMore;

  @NonNull
  public final ItemCheck facebookToggle;

  @NonNull
  public final TextView mailchimpHowAndWhy;

  @NonNull
  public final LinearLayout mailchimpPref;

  @NonNull
  public final TextView mailchimpReadMore;

  @NonNull
  public final ItemCheck mailchimpToggle;

  private PrivacyPrefFragmentBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout container, @NonNull TextView facebookHowAndWhy,
      @NonNull LinearLayout facebookPref, @NonNull TextView facebookReadMore,
      @NonNull ItemCheck facebookToggle, @NonNull TextView mailchimpHowAndWhy,
      @NonNull LinearLayout mailchimpPref, @NonNull TextView mailchimpReadMore,
      @NonNull ItemCheck mailchimpToggle) {
    // Fields are assigned once here and are final, so an instance always refers to the same views.
    this.rootView = rootView;
    this.facebookHowAndWhy = facebookHowAndWhy;
    this.facebookReadMore = facebookReadMore;
    this.facebookToggle = facebookToggle;
    this.mailchimpHowAndWhy = mailchimpHowAndWhy;
    this.mailchimpPref = mailchimpPref;
    this.mailchimpReadMore = mailchimpReadMore;
    this.mailchimpToggle = mailchimpToggle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyPrefFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no layout params from a container until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyPrefFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so its layout params apply to the root. Adding
    // the root happens only in the branch below.
    View root = inflater.inflate(R.layout.fragment_privacy_pref, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyPrefFragmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so the error names the missing view.
    int id;
    // Each failed lookup breaks to the error path below, so at most one id is reported per call.
    missingId: {
      // container is checked first, so a layout that lacks it fails before any other lookup runs.
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.facebookHowAndWhy;
      TextView facebookHowAndWhy = ViewBindings.findChildViewById(rootView, id);
      if (facebookHowAndWhy == null) {
        break missingId;
      }

      id = R.id.facebookPref;
      LinearLayout facebookPref = ViewBindings.findChildViewById(rootView, id);
      if (facebookPref == null) {
        break missingId;
      }

      id = R.id.facebookReadMore;
      TextView facebookReadMore = ViewBindings.findChildViewById(rootView, id);
      if (facebookReadMore == null) {
        break missingId;
      }

      id = R.id.facebookToggle;
      // The local's type ItemCheck fixes the type the lookup returns; a view of another class
      // under this id throws ClassCastException instead of breaking out.
      ItemCheck facebookToggle = ViewBindings.findChildViewById(rootView, id);
      if (facebookToggle == null) {
        break missingId;
      }

      id = R.id.mailchimpHowAndWhy;
      TextView mailchimpHowAndWhy = ViewBindings.findChildViewById(rootView, id);
      if (mailchimpHowAndWhy == null) {
        break missingId;
      }

      id = R.id.mailchimpPref;
      LinearLayout mailchimpPref = ViewBindings.findChildViewById(rootView, id);
      if (mailchimpPref == null) {
        break missingId;
      }

      id = R.id.mailchimpReadMore;
      TextView mailchimpReadMore = ViewBindings.findChildViewById(rootView, id);
      if (mailchimpReadMore == null) {
        break missingId;
      }

      id = R.id.mailchimpToggle;
      ItemCheck mailchimpToggle = ViewBindings.findChildViewById(rootView, id);
      if (mailchimpToggle == null) {
        break missingId;
      }

      // The cast needs the root to be a ScrollView; any other view passed to bind throws
      // ClassCastException here.
      return new PrivacyPrefFragmentBinding((ScrollView) rootView, container, facebookHowAndWhy,
          facebookPref, facebookReadMore, facebookToggle, mailchimpHowAndWhy, mailchimpPref,
          mailchimpReadMore, mailchimpToggle);
    }
    // For example, if all lookups up to facebookToggle succeed and mailchimpHowAndWhy is absent,
    // id holds R.id.mailchimpHowAndWhy and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
