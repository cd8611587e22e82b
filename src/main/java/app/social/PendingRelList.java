/*
 * ArrayList of pending relations with lookups and filtered copies. The two removal methods match
 * by user id and remove only the first match. Each getter builds a new list using the relation's
 * own predicates: not final, by user, received requests and invites, unread ones by the local-read
 * flag, and sent invites or requests.
 */
package app.social;

import androidx.annotation.NonNull;

import com.telrerix.internals.model.UserPendingRel;

import java.util.ArrayList;
import java.util.Collection;

public class PendingRelList extends ArrayList<UserPendingRel> {
    public PendingRelList() {
    }

    public PendingRelList(@NonNull Collection<? extends UserPendingRel> c) {
        super(c);
    }

    /**
     * Matches on user id, not object identity, so any entry for the same user counts; only the
     * first match is removed and later duplicates stay.
     */
    public void removeRel(UserPendingRel rel) {
        for (int i=0;i<size();i++) {
            if (get(i).getUserId().equals(rel.getUserId())) {
                remove(i);
                return;
            }
        }
    }

    public void removeByUserId(String userId) {
        for (int i=0;i<size();i++) {
            if (get(i).getUserId().equals(userId)) {
                remove(i);
                return;
            }
        }
    }

    /**
     * Active means the relation's status is not final.
     */
    public PendingRelList getActive() {
        PendingRelList result = new PendingRelList();
        for (UserPendingRel existing : this)
            if (!existing.isFinalStatus())
                result.add(existing);
        return result;
    }

    /**
     * Unlike removal, this keeps every entry for the user, so all duplicates appear.
     */
    public PendingRelList getByUser(String userId) {
        PendingRelList result = new PendingRelList();
        for (int i=0;i<size();i++) {
            UserPendingRel rel = get(i);
            if (rel.getUserId().equals(userId)) {
                result.add(rel);
            }
        }
        return result;
    }

    /**
     * Union of received requests and received invites, in list order.
     */
    public PendingRelList getReceived() {
        PendingRelList result = new PendingRelList();
        for (UserPendingRel item : this) {
            if (item.isReceivedRequest() || item.isReceivedInvite())
                result.add(item);
        }
        return result;
    }

    public PendingRelList getReceivedInvites() {
        PendingRelList result = new PendingRelList();
        for (UserPendingRel item : this) {
            if (item.isReceivedInvite())
                result.add(item);
        }
        return result;
    }

    /**
     * Unread means isLocalReadNew is false.
     */
    public PendingRelList getUnreadInvites() {
        PendingRelList result = new PendingRelList();
        for (UserPendingRel item : this) {
            if (item.isReceivedInvite() && !item.isLocalReadNew())
                result.add(item);
        }
        return result;
    }

    public PendingRelList getUnreadRequests() {
        PendingRelList result = new PendingRelList();
        for (UserPendingRel item : this) {
            if (item.isReceivedRequest() && !item.isLocalReadNew())
                result.add(item);
        }
        return result;
    }


    public PendingRelList getReceivedRequests() {
        PendingRelList result = new PendingRelList();
        for (UserPendingRel item : this) {
            if (item.isReceivedRequest())
                result.add(item);
        }
        return result;
    }

    /**
     * Returns the first entry whose pending id equals the argument, or null when none does.
     */
    public UserPendingRel findByPendingId(String pendingId) {
        for (int i=0;i<size();i++) {
            UserPendingRel item = get(i);
            if (item.getPendingId().equals(pendingId))
                return item;
        }
        return null;
    }

    public PendingRelList getSentInvites() {
        PendingRelList result = new PendingRelList();
        for (UserPendingRel item : this) {
            if (item.isSentInvite())
                result.add(item);
        }
        return result;
    }

    public PendingRelList getSentRequests() {
        PendingRelList result = new PendingRelList();
        for (UserPendingRel item : this) {
            if (item.isSentRequest())
                result.add(item);
        }
        return result;
    }
} // PendingRelList
