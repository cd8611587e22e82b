/*
 * Event object holding the cluster that was opened, fixed at construction.
 */
package events;

import com.telrerix.ui.fragments.clusters.Cluster;

/**
 * A cluster was opened.
 */
public class ClusterEvent {
    private final Cluster cluster;

    public ClusterEvent(Cluster cluster) {
        this.cluster = cluster;
    }
}
