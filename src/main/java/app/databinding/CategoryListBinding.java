/*
 * Binds the category list screen: a LinearLayout root with a header, a back link, a message panel,
 * a turn-off-filter button and a RecyclerView. The inflate overloads build the tree from
 * layout_category_list and pass it to bind, which checks the five views in a fixed order and
 * throws at the first missing one. Only a complete set of views yields a binding, so callers never
 * see a null field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;

/**
 * Holds the views of layout_category_list, a header over a list of categories.
 */
public final class CategoryListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView backLink;

  @NonNull
  public final TextView header;

  @NonNull
  public final LinearLayout messagePanel;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView turnOffFilterButton;

  private CategoryListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView backLink,
      @NonNull TextView header,
      @NonNull LinearLayout messagePanel,
      @NonNull RecyclerView recyclerView,
      @NonNull TextView turnOffFilterButton) {
    this.rootView = rootView;
    this.backLink = backLink;
    this.header = header;
    this.messagePanel = messagePanel;
    this.recyclerView = recyclerView;
    this.turnOffFilterButton = turnOffFilterButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; attachToParent true then needs a non-null parent
    // for addView.
    View root = inflater.inflate(R.layout.layout_category_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryListBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so the error names the missing one.
    int id;
    // Order is backLink, header, messagePanel, recyclerView, turnOffFilterButton. For example, a
    // layout with only the header and list present fails on backLink, the first one checked.
    missingId: {
      id = R.id.backLink;
      TextView backLink = ViewBindings.findChildViewById(rootView, id);
      if (backLink == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.messagePanel;
      // findChildViewById is generic, so its result is cast on assignment. A view with this id
      // that is not a LinearLayout throws ClassCastException here instead of the missing-view
      // error.
      LinearLayout messagePanel = ViewBindings.findChildViewById(rootView, id);
      if (messagePanel == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.turnOffFilterButton;
      TextView turnOffFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (turnOffFilterButton == null) {
        break missingId;
      }

      // The cast requires the root of layout_category_list to be a LinearLayout.
      return new CategoryListBinding((LinearLayout) rootView, backLink, header, messagePanel, recyclerView, turnOffFilterButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
