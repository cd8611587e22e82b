/*
 * Top-level help screen that lists the categories passed in through the arguments under the fixed
 * help header. newInstance stores the list, and bindViews reads it back and hands it to a
 * CategoryAdapter wired to the controller. Each row's label and click then go through that
 * controller.
 */
package app.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telrerix.R;

import app.databinding.CategoryListBinding;

import java.util.ArrayList;

public class CategoryListFragment extends BaseHelpFragment {

    private ArrayList<String> categories;
    private CategoryListBinding binding;

    public CategoryListFragment() {
        setLayoutResource(R.layout.layout_category_list);
    }

    public static CategoryListFragment newInstance(ArrayList<String> categories, boolean backEnabled) {
        CategoryListFragment f = new CategoryListFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("categories", categories);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateContentView(LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = CategoryListBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void bindViews(ViewGroup rootView) {
        // Arguments come from newInstance; if they are absent, categories keeps its current value,
        // which is null on a fresh instance.
        if (getArguments() != null) {
            categories = getArguments().getStringArrayList("categories");
        }

        binding.header.setText(R.string.help);
        binding.header.setVisibility(View.VISIBLE);

        // setup recycler view
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        // getController must already return the attached controller, because the adapter hands it
        // to every row for labels and clicks.
        CategoryAdapter adapter = new CategoryAdapter(getController());
        adapter.setCategories(categories);
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
