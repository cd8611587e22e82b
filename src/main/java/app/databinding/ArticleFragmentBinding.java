/*
 * Binds the article screen: a LinearLayout root holding a title TextView and a WebView for the
 * body. The inflate overloads build the tree from fragment_article and pass it to bind, which
 * looks up both views and throws if either is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.R;

/**
 * Holds the views of fragment_article: a title over the article body in a web view.
 */
public final class ArticleFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView articleHtml;

  @NonNull
  public final TextView articleTitle;

  /**
   * Private, so instances come only from bind after both lookups have succeeded.
   */
  private ArticleFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull WebView articleHtml,
      @NonNull TextView articleTitle) {
    this.rootView = rootView;
    this.articleHtml = articleHtml;
    this.articleTitle = articleTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root stays detached without container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleFragmentBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so the error names the missing one.
    int id;
    // articleHtml is looked up first, so when both views are missing the error names articleHtml.
    missingId: {
      id = R.id.articleHtml;
      WebView articleHtml = ViewBindings.findChildViewById(rootView, id);
      if (articleHtml == null) {
        break missingId;
      }

      id = R.id.articleTitle;
      TextView articleTitle = ViewBindings.findChildViewById(rootView, id);
      if (articleTitle == null) {
        break missingId;
      }

      // The cast requires the root of fragment_article to be a LinearLayout.
      return new ArticleFragmentBinding((LinearLayout) rootView, articleHtml, articleTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
