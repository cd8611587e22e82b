package app.map;

import com.telrerix.ui.fragments.clusters.Cluster;

import clustering.ClusterAlgorithm;

import java.util.Collection;

/**
 * Adapts a ClusterAlgorithm to Cluster. Size and items come from the algorithm on each call.
 */
public class ClusterItemCollection implements Cluster<MapMarkerItem>
{
    private ClusterAlgorithm<MapMarkerItem> items;

    ClusterItemCollection(ClusterAlgorithm<MapMarkerItem> items)
    {
        this.items = items;
    }

    @Override
    public int size()
    {
        return this.items.size();
    }

    @Override
    public Collection<MapMarkerItem> getItems()
    {
        return this.items.getItems();
    }
}
