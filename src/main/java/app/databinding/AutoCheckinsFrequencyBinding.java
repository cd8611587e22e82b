/*
 * Binds the frequency layout, whose LinearLayout root holds two spinners for the frequency type
 * and value. inflate builds the view tree and bind resolves both spinners by id, throwing with the
 * missing id's name if either is absent. The resulting fields are fixed references into that one
 * inflated tree.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;

public final class AutoCheckinsFrequencyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner frequencyType;

  @NonNull
  public final Spinner frequencyValue;

  private AutoCheckinsFrequencyBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner frequencyType, @NonNull Spinner frequencyValue) {
    this.rootView = rootView;
    this.frequencyType = frequencyType;
    this.frequencyValue = frequencyValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutoCheckinsFrequencyBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent; the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutoCheckinsFrequencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only lends layout params here, and attachment happens in the next
    // step; attachToParent true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_auto_checkins_frequency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoCheckinsFrequencyBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing view can be reported by name.
    int id;
    // Lookups run type then value, so if both are missing only frequencyType is reported.
    missingId: {
      id = R.id.frequencyType;
      Spinner frequencyType = ViewBindings.findChildViewById(rootView, id);
      if (frequencyType == null) {
        break missingId;
      }

      id = R.id.frequencyValue;
      Spinner frequencyValue = ViewBindings.findChildViewById(rootView, id);
      if (frequencyValue == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the bound root is a LinearLayout.
      return new AutoCheckinsFrequencyBinding((LinearLayout) rootView, frequencyType,
          frequencyValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
