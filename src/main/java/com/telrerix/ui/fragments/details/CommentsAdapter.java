/*
 * Shows a list of comments in a RecyclerView, each bound into a card inflated from
 * comment_card_layout. setComments wraps the given list in a CommentList and redraws every row,
 * and sortComments reorders that same CommentList in place by date or by score. Each holder binds
 * one Comment. The signed-in user's own comments get a highlighted card, their score and
 * edit/delete buttons. Other comments get vote buttons whose icons and count come from
 * VotesManager. Button taps go to the CommentActionListener, which must be set before any tap
 * because the click handlers call it directly, and vote taps then rebind every row.
 */
package com.telrerix.ui.fragments.details;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telrerix.R;

import app.account.AccountManager;
import app.comments.Comment;
import app.comments.VotesManager;
import app.di.AppContainer;
import app.util.UnitFormatter;
import data.CommentList;

import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Used in bind to decide whether a comment belongs to the signed-in user, which picks the
     * own-comment or other-comment layout.
     */
    private AccountManager session;
    /**
     * Null until setComments is first called; getItemCount treats that as an empty list and
     * sortComments skips it.
     */
    private CommentList comments;
    private CommentActionListener listener;
    /**
     * Supplies the displayed score, the user's own vote and the pending-sync flag for other users'
     * comments.
     */
    private VotesManager votes;

    public CommentsAdapter(Context context) {
        this.context = context;
        this.session = AppContainer.getInstance().getAccountManager();
        this.votes = AppContainer.getInstance().getVotesManager();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setComments(List<Comment> comments) {
        // Each call replaces the previous list, and notifyDataSetChanged rebinds every visible row
        // instead of reporting item-level changes.
        this.comments = new CommentList(comments);
        notifyDataSetChanged();
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the system folder picker. The fragment gets the chosen folder in onActivityResult under
     * request code 113.
     */
    public static void launchCreateDocument(Fragment fragment) {
        fragment.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 113);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void sortComments(int sortPosition) {
        // Sorting before any list is set does nothing. Position 0 sorts by date and any other
        // value sorts by score, so for example 1, 2 or -1 all sort by score.
        if (comments != null) {
            if (sortPosition == 0) {
                comments.sortByDate();
            } else {
                comments.sortByScore();
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates CommentViewHolder instances,
        // whatever the viewType.
        CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
        commentViewHolder.bind(comments.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because the RecyclerView attaches the row itself, and the cast to
        // ViewGroup matches the holder constructor's parameter.
        ViewGroup pageView = (ViewGroup) inflater.inflate(R.layout.comment_card_layout, parent, false);
        return new CommentViewHolder(pageView);
    }

    @Override
    public long getItemId(int i) {
        // The adapter position serves as the id, so after a sort the same id points to a different
        // comment.
        return i;
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        TextView writerName;
        TextView date;
        TextView commentText;
        View separator;
        LinearLayout editRow;
        Button editButton;
        Button deleteButton;
        ImageButton voteUpButton;
        ImageButton voteDownButton;
        View voteRow;
        TextView rateValue;
        TextView myRateValue;
        ImageView syncStatus;

        /**
         * Set by bind and read by the click handlers, so a tap reports the comment most recently
         * bound to this recycled holder.
         */
        Comment comment;

        public CommentViewHolder(ViewGroup view) {
            super(view);
            card = view.findViewById(R.id.card_view);
            writerName = view.findViewById(R.id.writer_name);
            date = view.findViewById(R.id.date);
            commentText = view.findViewById(R.id.comment_text);

            separator = view.findViewById(R.id.separator);
            editRow = view.findViewById(R.id.edit_row);
            editButton = view.findViewById(R.id.edit_button);
            deleteButton = view.findViewById(R.id.delete_button);

            voteUpButton = view.findViewById(R.id.buttonUp);
            voteDownButton = view.findViewById(R.id.buttonDown);
            voteRow = view.findViewById(R.id.vote_row);
            rateValue = view.findViewById(R.id.rateValue);
            myRateValue = view.findViewById(R.id.rateMyCommentValue);
            syncStatus = view.findViewById(R.id.imageViewSyncStatus);

            // Listeners are attached once per holder rather than per bind, and they read the
            // comment field at click time.
            editButton.setOnClickListener(v -> onEditClick(v));
            deleteButton.setOnClickListener(v -> onDeleteClick(v));
            voteUpButton.setOnClickListener(v -> onVoteUpClick(v));
            voteDownButton.setOnClickListener(v -> onVoteDownClick(v));
        }

        @SuppressLint("SetTextI18n")
        private void bind(Comment comment) {
            this.comment = comment;
            writerName.setText(comment.getUserName());
            date.setText(UnitFormatter.formatDateShort(comment.getDateWrittenDate()));
            commentText.setText(comment.getText());
            // Reset on every bind because holders are recycled; only the other-user branch below
            // can make it visible again.
            syncStatus.setVisibility(View.GONE);

            // Own comments cannot be voted on here, so the vote row is hidden and the comment's
            // own score is shown in brackets; a score of 5 displays as "[ 5 ]".
            if (CommentsAdapter.this.session.isCurrentUser(comment)) {
                card.setBackgroundColor(ContextCompat.getColor(context, R.color.comment_card_highlight));

                voteRow.setVisibility(View.GONE);
                separator.setVisibility(View.VISIBLE);
                editRow.setVisibility(View.VISIBLE);
                myRateValue.setText("[ " + comment.getScore() + " ]");

            } else {
                card.setBackgroundColor(ContextCompat.getColor(context, R.color.detail_page_background));

                voteRow.setVisibility(View.VISIBLE);
                // For other users' comments, the count comes from VotesManager rather than from
                // the Comment itself.
                VotesManager.ScoreInfo scoreInfo = votes.getCommentScore(comment);
                rateValue.setText(Integer.toString(scoreInfo.score));

                // The sign of userVote picks the icons: positive highlights thumbs-up, negative
                // highlights thumbs-down, and zero leaves both gray. Both icons are set in every
                // branch because a recycled holder may still show another comment's icons.
                if (scoreInfo.userVote > 0) {
                    voteUpButton.setImageResource(R.drawable.ic_thumb_up_theme_color);
                    voteDownButton.setImageResource(R.drawable.ic_thumb_down_gray);
                } else if (scoreInfo.userVote < 0) {
                    voteDownButton.setImageResource(R.drawable.ic_thumb_down_theme_color);
                    voteUpButton.setImageResource(R.drawable.ic_thumb_up_gray);
                } else {
                    voteUpButton.setImageResource(R.drawable.ic_thumb_up_gray);
                    voteDownButton.setImageResource(R.drawable.ic_thumb_down_gray);
                }

                if (scoreInfo.needSync) {
                    syncStatus.setVisibility(View.VISIBLE);
                }

                // These views are hidden explicitly because a recycled holder may last have shown
                // an own comment's edit row.
                separator.setVisibility(View.GONE);
                editRow.setVisibility(View.GONE);
            }
        }

        private void onEditClick(View v) {
            listener.onEdit(comment);
        }

        private void onDeleteClick(View v) {
            listener.onDelete(comment);
        }

        private void onVoteUpClick(View v) {
            // Rebinds all rows after the listener returns, so the vote state is read back through
            // getCommentScore.
            listener.onVoteUp(comment);
            notifyDataSetChanged();
        }

        private void onVoteDownClick(View v) {
            listener.onVoteDown(comment);
            notifyDataSetChanged();
        }
    }

    /**
     * Each method receives the Comment bound to the tapped card. The adapter changes no state of
     * its own before the call.
     */
    public interface CommentActionListener {
        void onEdit(Comment comment);
        void onDelete(Comment comment);
        void onVoteUp(Comment comment);
        void onVoteDown(Comment comment);
    }

}
