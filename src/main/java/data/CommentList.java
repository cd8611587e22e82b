package data;

import app.comments.Comment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The comments a details page lists, in the order the user picks: newest first or best scored
 * first.
 */
public class CommentList extends ArrayList<Comment> {

    public CommentList(List<Comment> comments) {
        super(comments);
    }

    public void sortByDate() {
        Collections.sort(this, (c1, c2) -> Long.compare(c2.getDateWritten(), c1.getDateWritten()));
    }

    public void sortByScore() {
        Collections.sort(this, (c1, c2) -> Integer.compare(c2.getScore(), c1.getScore()));
    }
}
