/*
 * The first help screen, listing the category names passed in through the arguments. newInstance
 * stores the list and a showBack flag. bindViews reads them, builds a CategoryAdapter with the
 * controller from BaseInfoFragment and makes the header visible. Tapping a row goes through
 * CategoryItemView to the controller, which asks the parent fragment to open the next screen.
 */
package app.infohelp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telrerix.R;

import app.databinding.CategoryListBinding;

import java.util.ArrayList;

public class CategoryListFragment extends BaseInfoFragment {

    private CategoryListBinding binding;
    private ArrayList<String> categories;

    public CategoryListFragment() {
        setLayoutResource(R.layout.layout_category_list);
    }

    public static CategoryListFragment newInstance(ArrayList<String> categories, boolean showBack) {
        CategoryListFragment fragment = new CategoryListFragment();
        Bundle args = new Bundle();
        args.putBoolean("showBack", showBack);
        args.putStringArrayList("categories", categories);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = CategoryListBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void bindViews(ViewGroup root) {

        // Without arguments, categories keeps whatever value the field already held.
        if (getArguments() != null) {
            boolean showBackButton = getArguments().getBoolean("showBack");
            categories = getArguments().getStringArrayList("categories");
        }
        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext().getApplicationContext());
        binding.recyclerView.setLayoutManager(layoutManager);

        // Specify an adapter
        CategoryAdapter categoryAdapter = new CategoryAdapter(getController());
        categoryAdapter.setCategories(categories);
        binding.recyclerView.setAdapter(categoryAdapter);

        // The header is shown explicitly here, unlike the article list, which sets its text
        // instead.
        binding.header.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
