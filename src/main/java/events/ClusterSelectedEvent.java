package events;

import com.telrerix.ui.fragments.clusters.ClusterItem;

/**
 * An item of the open cluster was selected.
 */
public class ClusterSelectedEvent {
    private final ClusterItem cluster;

    public ClusterSelectedEvent(ClusterItem cluster) {
        this.cluster = cluster;
    }

    public ClusterItem getCluster() {
        return cluster;
    }
}
