/*
 * Stores the trail points of one route in a region quadtree whose nodes are saved through Room
 * statements and loaded lazily by node id. addItems sends each point down to a leaf by comparing
 * it with node centres. A leaf that comes to hold more than 50 points is split into four quadrant
 * children, and then every node and point changed since the last save is written. Queries skip
 * subtrees whose bounds miss the query box, and the nearest-point searches widen a window around
 * the position until a query returns candidates. A tree read back from storage is relinked with
 * linkChildren and accepts inserts only after enable.
 */
package app.trail;

import androidx.collection.LongSparseArray;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.convert.AppDatabaseManager;
import app.convert.RouteStatements;
import app.dao.PointDao;
import app.util.GeoUtils;
import com.telrerix.internals.model.BoundingBox;
import com.telrerix.internals.model.Route;
import com.telrerix.internals.model.TileCoord;
import com.telrerix.internals.model.Trail;
import com.telrerix.internals.model.TrailList;
import com.telrerix.internals.model.TrailPoint;
import logging.AppLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class QuadTreeNode {

    /**
     * A leaf splits when an insert brings it past this count, so on its 51st point, unless it is
     * already at the depth limit.
     */
    private static final int maxPointsPerNode = 50;
    /**
     * Serves as the starting best distance in the nearest searches, so any real candidate beats
     * it, and as the window size at which the search stops widening.
     */
    private static final int earthCircumference = 40075000;
    /**
     * Depth at which leaves stop splitting, so many points with identical coordinates, which
     * always route to the same quadrant, cannot make splits recurse without end.
     */
    private static final int kMaxQuadNodeDepth = 40;
    private AppDatabaseManager databaseProvider;
    private PointDao loader;
    private Route dataSource;
    /**
     * Set only by enable; while false, addItems, insertAll and saveTree return without doing
     * anything.
     */
    private boolean loaded;
    /**
     * False when items may lag behind storage, so ensureLoaded reads them by node id. Nodes built
     * here start true; nodes wrapping a stored key start false.
     */
    private boolean upToDate = true;
    /**
     * False when this node's row or its pending points still need saving; persist sets it back to
     * true after writing.
     */
    private boolean written;
    /**
     * Holds this node's id, which stays null until the node is first inserted into the database,
     * along with its bounds, depth and child ids.
     */
    private com.telrerix.internals.model.QuadTreeNode tileKey;
    /**
     * Null for a leaf, otherwise four quadrants: the index has bit 0 set when x is at or past
     * centerX and bit 1 set when y is at or past centerY.
     */
    private List<QuadTreeNode> children = null;
    /**
     * Points of a leaf; null for an inner node after split and for a leaf that has not been loaded
     * or filled yet.
     */
    private List<TrailPoint> items;
    /**
     * Points added to this leaf since the last save; flushPending writes them and then drops the
     * list.
     */
    private List<TrailPoint> pendingItems;

    public Route getSource() {
        return dataSource;
    }

    public BoundingBox getBounds() {
        return tileKey.getBounds();
    }

    public List<QuadTreeNode> getChildren() {
        return children;
    }

    public Long getTileId() {
        return tileKey.getId();
    }

    public int getLevel() {
        return tileKey.getDepth();
    }

    /**
     * Builds a child with its own bounds and depth that shares the route, database manager and
     * loader; it has no stored id, so it starts unsaved.
     */
    private QuadTreeNode(Route source, double minX, double maxX, double minY, double maxY, int depth, AppDatabaseManager databaseManager, PointDao loader) {
        this(source, new BoundingBox(minX, maxX, minY, maxY), depth, databaseManager, loader);
    }

    private QuadTreeNode(Route source, BoundingBox extent, int depth, AppDatabaseManager databaseManager, PointDao loader) {
        this(source, databaseManager, loader);
        tileKey = new com.telrerix.internals.model.QuadTreeNode(source.getUniqueKey(), extent, depth);
    }

    /**
     * Wraps a node already in storage: written is true, so it is not rewritten until it changes,
     * and upToDate is false, so its points are read from the loader on first access.
     */
    public QuadTreeNode(Route source, com.telrerix.internals.model.QuadTreeNode key, AppDatabaseManager databaseManager, PointDao loader) {
        dataSource = source;
        tileKey = key;
        this.databaseProvider = databaseManager;
        this.loader = loader;
        upToDate = false;
        written = true;
    }

    /**
     * Builds a fresh root covering the route's trail bounds at depth 0; it has no id yet, so the
     * first save inserts it.
     */
    public QuadTreeNode(Route source, AppDatabaseManager databaseManager, PointDao loader)
    {
        dataSource = source;
        this.databaseProvider = databaseManager;
        this.loader = loader;
        tileKey = new com.telrerix.internals.model.QuadTreeNode(source.getUniqueKey(), source.getTrailBounds(), 0);
    }

    /**
     * Rebuilds the child links of a stored tree by looking up each of the four child ids in the
     * array and recursing into it, so every child id is expected to be present there. A node whose
     * child ids are null stays a leaf with children null.
     */
    public void linkChildren(LongSparseArray<QuadTreeNode> array) {
        long[] ids = tileKey.getChildIds();
        if (tileKey.getChildIds() != null) {
            children = new ArrayList<>(4);
            for (int i = 0; i < 4; i++) {
                QuadTreeNode child = array.get(ids[i]);
                child.linkChildren(array);
                children.add(child);
            }
        }
    }

    /**
     * A leaf whose whole tile lies inside the query box adds all its points without testing each
     * one; otherwise every point is checked. A leaf that still has no items after loading adds
     * nothing.
     */
    private void collectInto(BoundingBox queryBounds, Collection<TrailPoint> resultPoints) {
        if (tileKey.getBounds().intersectsBox(queryBounds)) {
            if (children != null && children.size() > 0) {
                for (QuadTreeNode child : children) {
                    child.collectInto(queryBounds, resultPoints);
                }
            } else if (ensureLoaded()) {
                if (queryBounds.containsBox(tileKey.getBounds())) {
                    resultPoints.addAll(items);
                } else {
                    for (TrailPoint p : items) {
                        if (queryBounds.containsPoint(p)) {
                            resultPoints.add(p);
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns this leaf into an inner node and re-inserts its old items, which now route to the
     * children. This node's own pending list is dropped because each child queues the same points
     * as pending in insert. Clearing written makes the next save write this node again. A child
     * that receives all 51 points splits again in turn.
     */
    private void split() {
        BoundingBox bounds = tileKey.getBounds();
        int depth = tileKey.getDepth();
        children = new ArrayList<>(4);
        children.add(createChild(bounds.minX, bounds.centerX, bounds.minY, bounds.centerY, depth + 1));
        children.add(createChild(bounds.centerX, bounds.maxX, bounds.minY, bounds.centerY, depth + 1));
        children.add(createChild(bounds.minX, bounds.centerX, bounds.centerY, bounds.maxY, depth + 1));
        children.add(createChild(bounds.centerX, bounds.maxX, bounds.centerY, bounds.maxY, depth + 1));
        List<TrailPoint> oldItems = items;
        items = null;
        clearPending();
        written = false;

        if (oldItems != null) {
            upToDate = true;
            for (TrailPoint item : oldItems) {
                insert(item.getX(), item.getY(), item);
            }
        }
    }

    private void addPending(TrailPoint item) {
        if (pendingItems == null) {
            pendingItems = new ArrayList<>();
        }
        pendingItems.add(item);
    }

    private void clearPending() {
        pendingItems = null;
    }

    private QuadTreeNode createChild(double minX, double maxX, double minY, double maxY, int depth) {
        return new QuadTreeNode(dataSource, minX, maxX, minY, maxY, depth, databaseProvider, loader);
    }

    /**
     * Enables the new root right away, so it takes points at once, unlike nodes wrapped from
     * stored keys.
     */
    public static QuadTreeNode create(Route source, AppDatabaseManager databaseManager, PointDao loader) {
        QuadTreeNode rootNode = new QuadTreeNode(source, databaseManager, loader);
        rootNode.enable();
        return rootNode;
    }

    /**
     * Returns the span around the position: index 0 is read as the lower corner and index 1 as the
     * upper one by the four accessors below.
     */
    private TileCoord[] computeTiles(double distance, double x, double y) {
        TileCoord tileCoord = TileCoord.fromLatLng(x, y);
        return tileCoord.spanAround(distance, 40075.0);
    }

    private double upperY(TileCoord[] upperTiles)
    {
        return upperTiles[1].getY();
    }

    private double upperX(TileCoord[] upperTiles)
    {
        return upperTiles[1].getX();
    }

    private double lowerX(TileCoord[] upperTiles)
    {
        return upperTiles[0].getX();
    }

    private double lowerY(TileCoord[] upperTiles)
    {
        return upperTiles[0].getY();
    }

    /**
     * Reads a leaf's points from the loader only when upToDate is false. A false result means this
     * node has no item list yet.
     */
    private boolean ensureLoaded() {
        if (!upToDate) {
            items = loader.getByNodeId(tileKey.getId());
            upToDate = true;
        }
        return items != null;
    }

    /**
     * Points lying exactly on a centre line go to the higher quadrant; for example, with centre
     * (10, 20) the point (10, 5) goes to child 1. At a leaf the point is appended. If that gives
     * more than 50 points below the depth limit the leaf splits, otherwise the point is queued as
     * pending and the node is marked unsaved.
     */
    private void insert(double x, double y, TrailPoint item) {
        if (children != null) {
            if (y < tileKey.getBounds().centerY) {
                if (x < tileKey.getBounds().centerX) {
                    children.get(0).insert(x, y, item);
                } else {
                    children.get(1).insert(x, y, item);
                }
            } else {
                if (x < tileKey.getBounds().centerX) {
                    children.get(2).insert(x, y, item);
                } else {
                    children.get(3).insert(x, y, item);
                }
            }
        } else {
            if (!ensureLoaded()) {
                items = new ArrayList<>();
            }
            items.add(item);
            if (items.size() > maxPointsPerNode && tileKey.getDepth() < kMaxQuadNodeDepth) {
                split();
            } else {
                written = false;
                addPending(item);
            }
        }
    }

    /**
     * Inserts the points in list order.
     */
    private void insertAll(List<TrailPoint> pointList) {
        if (!loaded) {
            return;
        }

        for (int i = 0; i < pointList.size(); i++) {
            TrailPoint point = pointList.get(i);
            insert(point.getX(), point.getY(), point);
        }
    }

    /**
     * Saves the subtree depth-first with children before this node, so each child has its id by
     * the time this node's row is written. At levels 0 and 1 each child's subtree runs in its own
     * transaction, so transactions opened at level 1 nest inside those opened by the root.
     */
    private void persist(int level, SupportSQLiteStatement quadInsert, SupportSQLiteStatement quadUpdate,
                         SupportSQLiteStatement pointInsert, SupportSQLiteStatement pointUpdate) {
        if (children != null) {
            RoomDatabase database = databaseProvider.getDatabase();

            for (int childCount=0; childCount < 4; childCount++) {
                try {
                    if (level < 2) {
                        database.beginTransaction();
                    }
                    children.get(childCount).persist(level + 1, quadInsert, quadUpdate, pointInsert, pointUpdate);
                    if (level < 2) {
                        database.setTransactionSuccessful();
                    }
                } finally {
                    if (level < 2) {
                        database.endTransaction();
                        // After each such transaction the four statements are closed and compiled
                        // again from RouteStatements. The new ones replace only this call's
                        // parameters, and any failure while closing or recompiling is ignored.
                        try
                        {
                            pointInsert.close();
                            pointUpdate.close();
                            quadInsert.close();
                            quadUpdate.close();
                            pointInsert = RouteStatements.pointInsertStatement();
                            pointUpdate = RouteStatements.pointUpdateStatement();
                            quadInsert = RouteStatements.quadTreeNodeInsertStatement();
                            quadUpdate = RouteStatements.quadTreeNodeUpdateStatement();
                        } catch (Exception e) {
                            // best effort; failures are ignored
                        }
                    }
                }
            }
        }
        // A node without an id is inserted and keeps the returned id; a node that has one is
        // written through the update statement. Its pending points are flushed afterwards.
        if (!written) {
            if (tileKey.getId() == null) {
                tileKey.setId(RouteStatements.insertQuadTreeNode(quadInsert, this));
            } else {
                RouteStatements.insertQuadTreeNode(quadUpdate, this);
            }

            if (pendingItems != null) {
                flushPending(pointInsert, pointUpdate);
            }

            upToDate = true;
            written = true;
        }
        // Closes the statements this call compiled in the loop; the ones handed in by the caller
        // were already closed there.
        if (children != null && level < 2) {
            try
            {
                pointInsert.close();
                pointUpdate.close();
                quadInsert.close();
                quadUpdate.close();
            } catch (Exception e) {
                // best effort; failures are ignored
            }
        }
    }

    /**
     * Points with no id are inserted and take the returned id; points that have one go through the
     * update statement. Each is written with this node's id, so a point moved down by a split is
     * saved under its new leaf.
     */
    private void flushPending(SupportSQLiteStatement compileInsert, SupportSQLiteStatement compileUpdate) {
        if (pendingItems != null) {
            for (TrailPoint point : pendingItems) {
                if (point.getPointId() == null) {
                    point.setPointId(RouteStatements.insertPoint(compileInsert, dataSource.getSize(), point, tileKey.getId()));
                } else {
                    RouteStatements.insertPoint(compileUpdate, dataSource.getSize(), point, tileKey.getId());
                }
            }
            pendingItems = null;
        }
    }

    /**
     * Saves the whole tree with one set of compiled statements; any exception is reported to
     * AppLog and not rethrown. The statements are closed here only when the root has no children,
     * because persist has already closed them otherwise.
     */
    private void saveTree() {
        if (!loaded) {
            return;
        }

        try {
            SupportSQLiteStatement compileInsert = RouteStatements.pointInsertStatement();
            SupportSQLiteStatement compileUpdate = RouteStatements.pointUpdateStatement();
            SupportSQLiteStatement quadInsert = RouteStatements.quadTreeNodeInsertStatement();
            SupportSQLiteStatement quadUpdate = RouteStatements.quadTreeNodeUpdateStatement();
            persist(0, quadInsert, quadUpdate, compileInsert, compileUpdate);
            if (children == null) {
                compileInsert.close();
                compileUpdate.close();
                quadInsert.close();
                quadUpdate.close();
            }
        } catch (Exception e) {
            AppLog.reportException(e);
        }
    }

    public List<TrailPoint> query(BoundingBox queryBounds) {
        final List<TrailPoint> pointList = new ArrayList<>();
        collectInto(queryBounds, pointList);
        return pointList;
    }

    public void enable() {
        loaded = true;
    }

    /**
     * Holds the instance lock across insertion and save, so concurrent addItems calls do not
     * interleave.
     */
    public synchronized void addItems(List<TrailPoint> items) {
        if (!loaded) {
            return;
        }
        insertAll(items);
        saveTree();
    }

    /**
     * Queries a window of size 0.1 around the position and doubles it after each empty result; the
     * first non-empty window yields its closest point by haversine distance. Starting from 0.1,
     * the size reaches 40075000 after 29 doublings, so at most 29 queries run before null is
     * returned.
     */
    public TrailPoint findNearest(double longitude, double latitude) {
        double size = 0.1;
        TrailPoint result;
        while(true) {
            TileCoord[] stuff = computeTiles(size, longitude, latitude);
            List<TrailPoint> pts = query(new BoundingBox(lowerY(stuff), upperY(stuff), lowerX(stuff), upperX(stuff)));
            if (pts.size() > 0) {
                double distance = earthCircumference;
                result = null;
                if (pts.size() > 0) {
                    for (int i = 0; i < pts.size(); i++) {
                        TrailPoint point = pts.get(i);
                        double dist = GeoUtils.haversineDistance(longitude, point.getY(), latitude, point.getX());
                        if (dist < distance) {
                            distance = dist;
                            result = point;
                        }
                    }
                }
                break;
            }
            size *= 2;
            if (size >= earthCircumference) {
                result = null;
                break;
            }
        }
        return result;
    }

    /**
     * Keeps the nearest primary-trail point only if its haversine distance is within maxDistance,
     * in the unit that function returns; otherwise returns null.
     */
    public TrailPoint findNearestVisibleWithin(TrailList db, double longitude, double latitude, double maxDistance) {
        TrailPoint result = findNearestVisible(db, longitude, latitude);
        if (result == null) return null;
        double foundDistance = GeoUtils.haversineDistance(longitude, result.getY(), latitude, result.getX());
        if (foundDistance <= maxDistance) {
            return result;
        }
        return null;
    }

    /**
     * Works like findNearest but counts only points whose trail in db is primary, so a window
     * holding only other points is widened too. Returns null at once when db has no primary trail.
     */
    public TrailPoint findNearestVisible(TrailList db, double longitude, double latitude) {
        if (!db.hasPrimary()) {
            return null;
        }
        double size = 0.1;
        TrailPoint result;
        while(true) {
            TileCoord[] stuff = computeTiles(size, longitude, latitude);
            List<TrailPoint> pts = query(new BoundingBox(lowerY(stuff), upperY(stuff), lowerX(stuff), upperX(stuff)));
            if (pts.size() > 0) {
                double distance = earthCircumference;
                result = null;
                boolean foundFeature = false;
                for (int i = 0; i < pts.size(); i++) {
                    TrailPoint point = pts.get(i);
                    Trail trail = db.getTrailById(point.getTrailId());

                    if (trail != null && trail.isPrimary()) {
                        double dist = GeoUtils.haversineDistance(longitude, point.getY(), latitude, point.getX());
                        if (dist < distance) {
                            distance = dist;
                            result = point;
                        }
                        foundFeature = true;
                    }
                }
                if (foundFeature) {
                    break;
                }
            }
            size *= 2;
            if (size >= earthCircumference) {
                result = null;
                break;
            }
        }

        return result;
    }

    /**
     * Keeps the nearest point only if its haversine distance is within maxDistance; otherwise
     * returns null.
     */
    public TrailPoint findNearestWithin(double longitude, double latitude, double maxDistance) {
        TrailPoint result = findNearest(longitude, latitude);
        if (result == null) return null;
        double foundDistance = GeoUtils.haversineDistance(longitude, result.getY(), latitude, result.getX());
        if (foundDistance <= maxDistance) {
            return result;
        }
        return null;
    }
}
