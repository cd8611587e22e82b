/*
 * Pairs a CommentBase owner, fixed at construction, with a selected WaypointBase that stays null
 * until setSelected is called.
 */
package com.telrerix.ui.fragments.userprofile;

import app.comments.CommentBase;

import com.telrerix.internals.model.WaypointBase;

public class SocialTarget {


    private CommentBase owner;
    private WaypointBase selected;

    public SocialTarget(CommentBase owner) {
        this.owner = owner;
    }

    public CommentBase getOwner() {
        return owner;
    }

    public WaypointBase getSelected() {
        return selected;
    }

    public void setSelected(WaypointBase selected) {
        this.selected = selected;
    }
}
