/*
 * Wraps a WaypointCustom given at construction together with display fields (subtitle, label,
 * footer and an enabled flag) that callers fill in through setters; each of these stays null until
 * it is set.
 */
package com.telrerix.ui.fragments.userprofile;

import com.telrerix.internals.model.WaypointCustom;

public class WaypointDraft {
    private WaypointCustom waypoint;
    private String subtitle;
    private String footer;
    private String label;
    /**
     * Boxed, so getEnabled returns null until setEnabled is called, even though the setter takes a
     * primitive.
     */
    private Boolean enabled;

    public WaypointDraft(WaypointCustom customWaypoint) {
        waypoint = customWaypoint;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getLabel() {
        return label;
    }

    public String getFooter() {
        return footer;
    }

    public WaypointCustom getWaypoint() {
        return waypoint;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setEnabled(boolean holderEnabled) {
        this.enabled = holderEnabled;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }
}
