/*
 * Shows the recent comments of the active guide. The overridden setController stores the
 * controller in this class's own field. bindViews builds a CommentAdapter, fills it from the
 * controller's comment list and attaches it to the list view. The controller must have loaded
 * comments first, which onCategorySelected does before asking the parent to open this screen. An
 * empty or null list shows the no-comments label instead of rows.
 */
package app.infohelp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telrerix.R;

import app.comments.Comment;
import app.databinding.AllCommentsBinding;

import java.util.List;

public class CommentsFragment extends BaseInfoFragment {

    private InfoHelpController controller;
    private CommentAdapter adapter;
    private AllCommentsBinding binding;

    public CommentsFragment(){
        setLayoutResource(R.layout.all_comments_layout);
    }

    private void setupList() {
        // The adapter is created before updateComments runs, because updateComments fills it.
        adapter = new CommentAdapter(getContext());
        updateComments();
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        binding.recyclerView.setLayoutManager(llm);
        binding.recyclerView.setAdapter(adapter);
    }

    public static CommentsFragment newInstance(boolean showBack) {
        CommentsFragment fragment = new CommentsFragment();
        Bundle args = new Bundle();
        args.putBoolean("showBack", showBack);
        fragment.setArguments(args);
        return fragment;
    }

    private void updateComments() {
        List<Comment> items = controller.getComments();
        adapter.setComments(items);
        adapter.notifyDataSetChanged();
        // Checks the adapter's count rather than the list, so a null list also shows the label.
        if (adapter.getItemCount() == 0) {
            binding.noCommentsLabel.setVisibility(View.VISIBLE);
        } else {
            binding.noCommentsLabel.setVisibility(View.GONE);
        }
    }
    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = AllCommentsBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void bindViews(ViewGroup root) {
        setupList();
    }

    @Override
    public void setController(InfoHelpController controller) {
        this.controller = controller;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
