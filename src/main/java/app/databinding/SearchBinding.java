/*
 * Gives the search screen typed references to its toolbar buttons, search box, result list and the
 * empty-result and message panels. inflate builds the layout, whose root is a LinearLayout, and
 * passes it to bind. bind looks up nine views by id in field order and builds the binding only
 * when every one is found; otherwise it throws with the name of the first missing id. The fields
 * are final and set once, so the references stay tied to the view tree they were found in.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;

public final class SearchBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; every public field below is a view found
   * underneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final LinearLayout emptyResPanel;

  @NonNull
  public final LinearLayout messagePanel;

  @NonNull
  public final ImageButton resetButton;

  @NonNull
  public final FrameLayout resultContainer;

  @NonNull
  public final RecyclerView resultList;

  @NonNull
  public final EditText searchBox;

  @NonNull
  public final RelativeLayout toolbarContainer;

  @NonNull
  public final TextView turnOffFilterButton;

  private SearchBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton,
      @NonNull LinearLayout emptyResPanel, @NonNull LinearLayout messagePanel,
      @NonNull ImageButton resetButton, @NonNull FrameLayout resultContainer,
      @NonNull RecyclerView resultList, @NonNull EditText searchBox,
      @NonNull RelativeLayout toolbarContainer, @NonNull TextView turnOffFilterButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.emptyResPanel = emptyResPanel;
    this.messagePanel = messagePanel;
    this.resetButton = resetButton;
    this.resultContainer = resultContainer;
    this.resultList = resultList;
    this.searchBox = searchBox;
    this.toolbarContainer = toolbarContainer;
    this.turnOffFilterButton = turnOffFilterButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached tree: nothing is added to a parent, so the caller must place
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so the optional addView below is the only step that puts root into
    // parent; that step needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in a fixed sequence. For example, if resetButton and searchBox are both absent,
    // the block exits at resetButton, and the error names only that id.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.emptyResPanel;
      LinearLayout emptyResPanel = ViewBindings.findChildViewById(rootView, id);
      if (emptyResPanel == null) {
        break missingId;
      }

      id = R.id.messagePanel;
      LinearLayout messagePanel = ViewBindings.findChildViewById(rootView, id);
      if (messagePanel == null) {
        break missingId;
      }

      id = R.id.resetButton;
      ImageButton resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.resultContainer;
      FrameLayout resultContainer = ViewBindings.findChildViewById(rootView, id);
      if (resultContainer == null) {
        break missingId;
      }

      id = R.id.resultList;
      RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
      if (resultList == null) {
        break missingId;
      }

      id = R.id.searchBox;
      EditText searchBox = ViewBindings.findChildViewById(rootView, id);
      if (searchBox == null) {
        break missingId;
      }

      id = R.id.toolbarContainer;
      RelativeLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      id = R.id.turnOffFilterButton;
      TextView turnOffFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (turnOffFilterButton == null) {
        break missingId;
      }

      // The LinearLayout cast is reached only after all nine lookups pass, so a root of another
      // type throws ClassCastException instead of the missing-view message.
      return new SearchBinding((LinearLayout) rootView, backButton, emptyResPanel, messagePanel,
          resetButton, resultContainer, resultList, searchBox, toolbarContainer,
          turnOffFilterButton);
    }
    // Runs only after a break. getResourceName maps the id that failed to its package:type/name
    // text, which becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
