package app.help;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telrerix.R;

import java.util.ArrayList;

import base.BaseFragment;

public class HelpFragment extends BaseFragment {
    private HelpController controller;

    public HelpFragment() {
        setLayoutResource(R.layout.fragment_infohelp);
    }

    /**
     * Each child replaces the container and is pushed on the back stack, with its class name as
     * both tag and entry name, so bindViews can find it again.
     */
    private void showFragment(BaseHelpFragment f) {
        // Set before commit. Commit is asynchronous, so the controller is in place before the
        // child sets up its view.
        f.setController(controller);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.container, f, f.getClass().getName());
        fragmentTransaction.addToBackStack(f.getClass().getName());
        fragmentTransaction.commit();
    }

    @Override
    protected void setupToolbar() {
        setTitle(R.string.help);
        getToolbarController().setBackButtonVisible(true);
        getToolbarController().configure(true, false, false);
        getDrawerController().setEnabled(false);
    }

    @Override
    public boolean onBackPressed() {
        // The first entry is the category list. Popping it would empty the container, so with one
        // entry the back press is left to the caller.
        if (getChildFragmentManager().getBackStackEntryCount() > 1) {
            getChildFragmentManager().popBackStack();
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews(ViewGroup rootView) {

        // A controller is created once per instance. On a fresh start, the category list shown then
        // becomes the first back stack entry; a restored screen keeps its own entries.
        if (controller == null) {
            controller = new HelpController(this, getChildFragmentManager());
            if (getSavedState() == null) {
                showCategories(controller.getCategories(), false);
            }
        }

        // re-attach the controller, with the chosen category, to child fragments restored from
        // saved state
        if (getSavedState() == null) {
            return;
        }
        controller.setCurrentCategory(getSavedState().getInt("category"));

        // These lookups depend on showFragment tagging each child with its class name.
        CategoryListFragment categoryFragment =
                (CategoryListFragment) getChildFragmentManager()
                        .findFragmentByTag(CategoryListFragment.class.getName());
        if (categoryFragment != null) {
            categoryFragment.setController(controller);
        }

        BaseHelpFragment f =
                (ArticleListFragment) getChildFragmentManager()
                        .findFragmentByTag(ArticleListFragment.class.getName());
        if (f != null) {
            f.setController(controller);
        }

    }

    void showArticle(String title, String body) {
        showFragment(ArticleFragment.newInstance(
                title,
                body));
    }

    void showCategories(ArrayList<String> categories, boolean backEnabled) {
        showFragment(CategoryListFragment.newInstance(categories,  backEnabled));
    }

    void showArticleList(String header) {
        showFragment(ArticleListFragment.newInstance(header));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (controller != null) {
            outState.putInt("category", controller.getCurrentCategory());
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes the toolbar and navigation changes made in setupToolbar.
        getToolbarController().setBackButtonVisible(false);
        getDrawerController().setEnabled(true);
        super.onDestroyView();
    }
}
