/*
 * Hosts the help screens in a child back stack. On the first bind it builds the InfoHelpController
 * on the disk-IO executor and receives it on the main thread through LiveData. onControllerLoaded
 * then opens the category list and hands the controller to any restored category or article list
 * fragment. Every screen goes through showFragment, which gives it the controller and pushes a
 * replace transaction tagged with its class name. Back presses pop child screens until only the
 * first one remains.
 */
package app.infohelp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.telrerix.R;

import app.databinding.InfoHelpBinding;
import app.di.AppContainer;
import base.BaseFragment;
import com.telrerix.internals.model.Article;

import java.util.ArrayList;

public class InfoHelpFragment extends BaseFragment {

    private InfoHelpController controller;

    private InfoHelpBinding binding;

    public InfoHelpFragment() {
        setLayoutResource(R.layout.fragment_infohelp);
    }

    private LiveData<InfoHelpController> loadController() {
        final MediatorLiveData<InfoHelpController> data = new MediatorLiveData<InfoHelpController>();

        // postValue from the worker thread delivers the controller to observers on the main
        // thread.
        AppContainer.getInstance().getAppExecutors().getDiskIO().execute(() -> postController(data));

        return data;
    }

    private void postController(MediatorLiveData<InfoHelpController> data) {
        // Building the controller queries the database through refreshCategories, which is why it
        // runs off the main thread.
        data.postValue(new InfoHelpController(this, getChildFragmentManager()));
    }

    /**
     * Runs on the main thread once the controller exists. It pushes the category list as the first
     * back-stack entry unless a back stack was restored.
     */
    private void onControllerLoaded(InfoHelpController completedController) {
        controller = completedController;

        ArrayList<String> list = controller.getCategories();

        // Restored child fragments leave the back stack non-empty, so the category list is pushed
        // only on a fresh start.
        if (getChildFragmentManager().getBackStackEntryCount() == 0) {
            openCategoryList(list, false);
        }

        // Re-created child fragments start with a null controller field; they are found by the
        // class-name tag that showFragment sets.
        if (getHostActivity() != null) {
            CategoryListFragment categoryListFragment = (CategoryListFragment)getChildFragmentManager().findFragmentByTag(CategoryListFragment.class.getName());
            if (categoryListFragment != null) {
                categoryListFragment.setController(controller);
            }
            ArticleListFragment articleListFragment = (ArticleListFragment)getChildFragmentManager().findFragmentByTag(ArticleListFragment.class.getName());
            if (articleListFragment != null) {
                articleListFragment.setController(controller);
            }
        }
    }

    void openArticle(Article article) {
        ArticleFragment fragment = ArticleFragment.newInstance(article, true);

        showFragment(fragment);
    }

    private void showFragment(BaseInfoFragment fragment) {
        // Set before the commit, so the fragment has the controller by the time its views are
        // bound.
        fragment.setController(controller);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // The class name serves as both tag and back-stack name, and onControllerLoaded depends on
        // it to find fragments.
        transaction.replace(R.id.container, fragment, fragment.getClass().getName());
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commit();
    }

    void openArticleList(String category) {
        ArticleListFragment articleListFragment = ArticleListFragment.newInstance(category);
        showFragment(articleListFragment);
    }

    void openCategoryList(ArrayList<String> list, boolean showBack) {
        CategoryListFragment infoFragment = CategoryListFragment.newInstance(list, showBack);
        showFragment(infoFragment);
    }

    void openCommentsList(InfoHelpController controller) {
        CommentsFragment infoFragment = CommentsFragment.newInstance(true);
        infoFragment.setController(controller);
        showFragment(infoFragment);
    }

    @Override
    protected void setupToolbar() {
        setTitle(R.string.information);
        getToolbarController().setBackButtonVisible(true);
        getToolbarController().configure(true, false, false);
        getDrawerController().setEnabled(false);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = InfoHelpBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public boolean onBackPressed() {
        // A count above one keeps the first screen: with the category list and an article list (2
        // entries) back returns to the categories, while with 1 entry it returns false so the host
        // handles back.
        if (getChildFragmentManager().getBackStackEntryCount() > 1) {
            getChildFragmentManager().popBackStack();
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews(ViewGroup root) {
        if (controller == null) {
            // Only the first bind creates the controller; later binds reuse it and refresh the
            // categories in case the active guide changed.
            loadController().observe(getViewLifecycleOwner(), this::onControllerLoaded);
        } else {
            controller.refreshCategories();
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes the home-as-up and drawer changes made in setupToolbar.
        getToolbarController().setBackButtonVisible(false);
        getDrawerController().setEnabled(true);
        super.onDestroyView();
        binding = null;
    }
}
