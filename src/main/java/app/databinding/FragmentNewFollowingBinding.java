/*
 * Turns a fragment_new_following view tree into an object whose final fields reference the root
 * and the child views the screen works with, so each is looked up once rather than on every use.
 * Both inflate overloads build the tree and pass its root to bind. bind can also be called alone
 * on a root inflated elsewhere. Because bind resolves every required id before calling the private
 * constructor, a returned instance never holds a null field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;

/**
 * Holds the views of fragment_new_following; the empty block and the search bar are included layouts.
 */
public final class FragmentNewFollowingBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns LinearLayout so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Binding of an included layout, created from the view found under the emptyBlock id.
   */
  @NonNull
  public final LinearLayoutBinding emptyBlock;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final NameSearchBarBinding searchBar;

  private FragmentNewFollowingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayoutBinding emptyBlock,
      @NonNull LinearLayout headerLayout,
      @NonNull RecyclerView listView,
      @NonNull NameSearchBarBinding searchBar) {
    this.rootView = rootView;
    this.emptyBlock = emptyBlock;
    this.headerLayout = headerLayout;
    this.listView = listView;
    this.searchBar = searchBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewFollowingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes get no container to turn into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewFollowingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout params for the root without adding it. Attaching
    // happens below, so the root is added at most once.
    View root = inflater.inflate(R.layout.fragment_new_following, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewFollowingBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so the error names the missing one.
    int id;
    // Each failed lookup breaks out of this block to the throw below. For example, if emptyBlock
    // is found but headerLayout is not, the message names headerLayout.
    missingId: {
      id = R.id.emptyBlock;
      View emptyBlock = ViewBindings.findChildViewById(rootView, id);
      if (emptyBlock == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found, before the later lookups run.
      LinearLayoutBinding binding_emptyBlock = LinearLayoutBinding.bind(emptyBlock);

      id = R.id.headerLayout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.searchBar;
      View searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }
      NameSearchBarBinding binding_searchBar = NameSearchBarBinding.bind(searchBar);

      // The cast throws ClassCastException if the given root is not a LinearLayout, even when
      // every child id was found.
      return new FragmentNewFollowingBinding((LinearLayout) rootView, binding_emptyBlock, headerLayout, listView, binding_searchBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
