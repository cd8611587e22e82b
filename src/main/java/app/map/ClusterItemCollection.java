package app.map;

import com.telrerix.ui.fragments.clusters.Cluster;

import java.util.Collection;

/**
 * Adapts a map Cluster to Cluster. Size and items come from the map cluster on each call.
 */
public class ClusterItemCollection implements Cluster<MapMarkerItem>
{
    private com.google.maps.android.clustering.Cluster<MapMarkerItem> items;

    ClusterItemCollection(com.google.maps.android.clustering.Cluster<MapMarkerItem> items)
    {
        this.items = items;
    }

    @Override
    public int size()
    {
        return this.items.getSize();
    }

    @Override
    public Collection<MapMarkerItem> getItems()
    {
        return this.items.getItems();
    }
}
