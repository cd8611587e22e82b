/*
 * Binds the custom-route edit dialog, a LinearLayout root holding two EditText fields for the
 * description and the route name. inflate produces the tree from dialog_edit_custom_route and
 * passes it to bind, which finds both fields by id and throws, naming the first one absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;

/**
 * Holds the views of dialog_edit_custom_route: the route name and description fields.
 */
public final class DialogEditCustomRouteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText description;

  @NonNull
  public final EditText routeName;

  /**
   * Both fields share the EditText type, so swapping the description and routeName arguments would
   * still compile. bind passes them in parameter order.
   */
  private DialogEditCustomRouteBinding(@NonNull LinearLayout rootView,
      @NonNull EditText description,
      @NonNull EditText routeName) {
    this.rootView = rootView;
    this.description = description;
    this.routeName = routeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditCustomRouteBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditCustomRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params; attachToParent true needs it non-null for the addView
    // call.
    View root = inflater.inflate(R.layout.dialog_edit_custom_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditCustomRouteBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so the error names the missing one.
    int id;
    // description is checked before routeName, so it is the one reported when both are missing.
    missingId: {
      id = R.id.description;
      EditText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.routeName;
      EditText routeName = ViewBindings.findChildViewById(rootView, id);
      if (routeName == null) {
        break missingId;
      }

      return new DialogEditCustomRouteBinding((LinearLayout) rootView, description, routeName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
