/*
 * Read-only view of a group of clustered items and their count.
 */
package com.telrerix.ui.fragments.clusters;

import java.util.Collection;

public interface Cluster<E extends ClusterItem> {

    int size();

    Collection<E> getItems();
}
