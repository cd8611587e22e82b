/*
 * Lists the user's notes as cards showing a date, the text, and edit and delete buttons. setNotes
 * reverses the given list in place, so the caller's own list changes order too, and callers must
 * notify the adapter themselves, as NotesFragment does. Button clicks go to the listener with code
 * 0 for edit and 4 for delete.
 */
package com.telrerix.ui.fragments.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telrerix.R;
import app.comments.UserNote;
import app.util.UnitFormatter;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public class NotesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The action argument is 0 for edit or 4 for delete, as sent by the card buttons.
     */
    public interface NoteActionListener {
        void onNoteAction(UserNote note, int action);
    }

    private List<UserNote> notes;
    private Context context;
    private NoteActionListener listener;

    public NotesAdapter(Context context) {
        this.context = context;
    }

    public void setListener(NoteActionListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps a reference to the caller's list and reverses that list: for example, [a, b, c]
     * becomes [c, b, a] for both. Passing the same list twice restores its order. The list must
     * not be null, since Collections.reverse throws on null.
     */
    public void setNotes(List<UserNote> notes) {
        this.notes = notes;
        Collections.reverse(notes);
    }

    @Override
    public int getItemCount() {
        // Reports zero items before the first setNotes.
        if (notes == null) {
            return 0;
        }
        return notes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NoteViewHolder noteHolder = (NoteViewHolder)holder;
        UserNote note = notes.get(position);
        noteHolder.bind(note);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.note_card_layout, parent, false);
        return new NoteViewHolder(root);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id follows the row slot, not the note.
        return position;
    }

    /**
     * Not static, so it can reach the adapter's context and listener.
     */
    public class NoteViewHolder extends RecyclerView.ViewHolder {

        TextView noteText;

        TextView dateText;


        CardView cardView;

        Button editButton;
        Button deleteButton;

        public NoteViewHolder(ViewGroup itemView) {
            super(itemView);

            cardView = (CardView) itemView.findViewById(R.id.card_view);
            dateText = (TextView) itemView.findViewById(R.id.date);

            noteText = (TextView) itemView.findViewById(R.id.note_text);

            LinearLayout buttonRow = (LinearLayout) itemView.findViewById(R.id.edit_row);

            editButton = (Button) itemView.findViewById(R.id.edit_button);
            deleteButton = (Button) itemView.findViewById(R.id.delete_button);

        }

        private void bind(UserNote note) {
            // The stored date is read as epoch milliseconds by the Date constructor.
            Date date = new Date(note.getDateWritten());
            dateText.setText(UnitFormatter.formatDateShort(date));
            noteText.setText(note.getText());
            cardView.setBackgroundColor(ContextCompat.getColor(context, R.color.detail_page_background));

            // Listeners are set again on every bind, so a recycled card reports the note it now
            // shows.
            editButton.setOnClickListener(v -> onEditClick(note, v));
            deleteButton.setOnClickListener(v -> onDeleteClick(note, v));
        }

        private void onEditClick(UserNote note, View v) {
           // Requires a listener to have been set before any click.
           listener.onNoteAction(note, 0);
        }

        private void onDeleteClick(UserNote note, View v) {
            listener.onNoteAction(note, 4);
        }
    }


}
