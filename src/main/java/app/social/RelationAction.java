/*
 * Enumerates six relation actions, with Unknown as ordinal zero.
 */
package app.social;

public enum RelationAction {
    Unknown,
    Unfollow,
    Remove,
    CancelInvite,
    CancelRequest,
    Unblock
} // RelationAction
