/*
 * Shows user comments, each tied to a waypoint by its id. setComments swaps the list without
 * notifying, so the caller must call notifyDataSetChanged, as CommentsFragment does. For each row,
 * bind looks up the waypoint in the WaypointManager fetched from AppContainer at construction. It
 * fills the waypoint name, summary and alternate id from that waypoint, then the writer, a short
 * date and the text from the comment. A null list counts as empty.
 */
package app.infohelp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.di.AppContainer;
import app.comments.Comment;
import app.trail.WaypointManager;
import app.trail.WaypointSummary;
import app.util.UnitFormatter;

import com.telrerix.R;
import com.telrerix.internals.model.DefaultWaypoint;
import com.telrerix.internals.model.WaypointBase;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Fetched once from the app container; every bind queries it by waypoint id.
     */
    private WaypointManager repository;
    private List<Comment> comments;
    private Context context;

    public CommentAdapter(Context context) {
        super();
        this.context = context;
        repository = AppContainer.getInstance().getWaypointManager();
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the adapter can be attached before any comments are
        // set.
        return comments == null ? 0 : comments.size();
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {

        TextView waypointName;
        TextView alternateId;
        TextView mileage;
        TextView writerName;
        TextView date;
        TextView commentText;

        /**
         * Looks up the text views once per holder, so bind does not search the view tree on every
         * reuse.
         */
        public CommentViewHolder(@NonNull ViewGroup itemView) {
            super(itemView);

            CardView cardView = itemView.findViewById(R.id.card_view);
            waypointName = itemView.findViewById(R.id.waypoint_name);
            alternateId = itemView.findViewById(R.id.alternate_id);
            mileage = itemView.findViewById(R.id.mileage);
            writerName = itemView.findViewById(R.id.writer_name);
            date = itemView.findViewById(R.id.date);
            commentText = itemView.findViewById(R.id.comment_text);
            View separator = itemView.findViewById(R.id.separator);
        }

        /**
         * Fills one row. The waypoint name and summary are filled only when the id resolves to a
         * waypoint, and cleared otherwise.
         */
        private void bind(Comment record) {
            String waypointId = record.getWaypointId();
            WaypointBase waypoint = repository.findWaypointById(waypointId);
            if (waypoint != null) {
                WaypointSummary summary = new WaypointSummary(waypoint);
                waypointName.setText(waypoint.getWaypointDisplayName());
                mileage.setText(summary.getSummary());
            } else {
                waypointName.setText("");
                mileage.setText("");
            }
            // The alternate id shows only for a DefaultWaypoint that has one. A missing waypoint,
            // another waypoint type or a null id hides the field with GONE, so it takes no space.
            // Both branches are needed because rows are reused and would otherwise keep an earlier
            // row's state.
            if ((waypoint instanceof DefaultWaypoint) && (((DefaultWaypoint)waypoint).getAlternateId() != null)) {
                alternateId.setText((((DefaultWaypoint)waypoint).getAlternateId()));
                alternateId.setVisibility(View.VISIBLE);
            } else {
                alternateId.setVisibility(View.GONE);
            }
            // These come from the comment alone, so they show even when the waypoint lookup finds
            // nothing.
            writerName.setText(record.getUserName());
            date.setText(UnitFormatter.formatDateShort(record.getDateWrittenDate()));
            commentText.setText(record.getText());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only CommentViewHolder instances.
        CommentViewHolder commentViewHolder = (CommentViewHolder)holder;
        commentViewHolder.bind(comments.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies layout params, but attachToRoot is false because RecyclerView
        // attaches rows itself.
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.comment_simple_item_layout, parent, false);
        CommentViewHolder viewHolder = new CommentViewHolder(view);
        return viewHolder;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the item id, so an item's id changes when comments before it are
        // added or removed.
        return position;
    }
}
