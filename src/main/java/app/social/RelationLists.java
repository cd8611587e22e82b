/*
 * Plain holder of public, mutable lists: hikers, followers, and pending relations split into
 * pending, sent, received and archived.
 */
package app.social;

import com.telrerix.internals.model.UserFollower;
import com.telrerix.internals.model.UserHiker;
import com.telrerix.internals.model.UserPendingRel;

import java.util.List;

public class RelationLists {
    public List<UserHiker> hikers;

    public List<UserFollower> followers;

    public List<UserPendingRel> pendingRelations;
    public List<UserPendingRel> sentRelations;
    public List<UserPendingRel> receivedRelations;
    public List<UserPendingRel> archivedRelations;
} // RelationLists
