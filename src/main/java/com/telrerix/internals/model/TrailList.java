/*
 * A list of trails that also looks trails up by id in a LongSparseArray and records whether any
 * trail is primary. Both are filled only in the constructors, so trails added later through
 * ArrayList methods update neither.
 */
package com.telrerix.internals.model;

import androidx.collection.LongSparseArray;

import java.util.ArrayList;
import java.util.List;

public class TrailList extends ArrayList<Trail> {

    private LongSparseArray<Trail> trailsById = new LongSparseArray<>();
    private boolean primaryFound;

    public TrailList() { }

    public Trail getTrailById(long id) {
        return trailsById.get(id);
    }

    public boolean hasPrimary() {
        return primaryFound;
    }

    /**
     * Ready means the list holds at least one trail.
     */
    public boolean isReady() {
        return !isEmpty();
    }

    public TrailList(Trail trail) {
        add(trail);
        primaryFound = trail.isPrimary();
        // RoutePlanner wraps its path in a trail that has no id.
        if (trail.getId() != null)
            trailsById.put( trail.getId(), trail );
    }

    public TrailList( List<Trail> trails ) {
        super(trails);

        for ( Trail t : this ) {
            if (t.isPrimary()) {
                primaryFound = true;
            }
            // Each trail here needs a non-null id, because getId() is unboxed to a long key. If
            // two trails share an id, the later one replaces the earlier in the lookup.
            trailsById.put( t.getId(), t );
        }
    }
}
