/*
 * Compiles reusable INSERT and UPDATE statements for the QuadTreeNodes and Points tables, fills
 * them by position one row at a time, and rebuilds a route's in-memory quad tree from its stored
 * nodes. All statements come from the database held by AppContainer's AppDatabaseManager. The bind
 * helpers follow the column order of the statement factories, with the last position matching the
 * UPDATE's WHERE id.
 */
package app.convert;

import androidx.collection.LongSparseArray;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telrerix.internals.model.BoundingBox;
import com.telrerix.internals.model.QuadTreeNode;
import com.telrerix.internals.model.Route;
import com.telrerix.internals.model.TrailPoint;

import app.dao.PointDao;
import app.dao.QuadTreeNodeDao;
import app.di.AppContainer;
import app.util.ThreadUtils;
import logging.AppLog;

import java.util.List;

public class RouteStatements
{
    public static long insertQuadTreeNode(SupportSQLiteStatement stmt, app.trail.QuadTreeNode node)
    {
        // The statement is reused across rows, so bindings from the previous row are cleared
        // first; a position left unbound then executes as NULL.
        stmt.clearBindings();

        BoundingBox bounds = node.getBounds();
        // 01 and 07 are octal literals equal to 1 and 7, so the positions still run 1 to 11.
        stmt.bindString(01,node.getSource().getUniqueKey());
        stmt.bindDouble(2,bounds.maxX);
        stmt.bindDouble(3,bounds.maxY);
        stmt.bindDouble(4,bounds.minX);
        stmt.bindDouble(5,bounds.minY);
        stmt.bindDouble(6,node.getLevel());

        List<app.trail.QuadTreeNode> children = node.getChildren();
        // A non-null list must hold at least four children, because indexes 0 to 3 are read into
        // child_0 to child_3 by tile id. A node without children stores NULL in all four.
        if (children != null) {
            stmt.bindLong(07, children.get(0).getTileId());
            stmt.bindLong(8, children.get(1).getTileId());
            stmt.bindLong(9, children.get(2).getTileId());
            stmt.bindLong(10, children.get(3).getTileId());
        } else {
            stmt.bindNull(07);
            stmt.bindNull(8);
            stmt.bindNull(9);
            stmt.bindNull(10);
        }

        // Position 11 exists only in quadTreeNodeUpdateStatement, where it fills WHERE id=?; the
        // insert statement has ten placeholders.
        if (node.getTileId() != null)
            stmt.bindLong(11,node.getTileId());

        return stmt.executeInsert();
    }

    public static long insertPoint(SupportSQLiteStatement stmt,
                                         long trailType,
                                         TrailPoint point,
                                         long key)
    {
        stmt.clearBindings();
        // key goes to node_id, tying the point to its quad tree node.
        stmt.bindLong(01,key);
        stmt.bindLong(02,trailType);
        stmt.bindLong(03,point.getRouteId());
        stmt.bindLong(04,point.getTrailId());
        // When a label is present, it replaces the numeric fields. Its first four comma-separated
        // parts are bound as text to distance, latitude, longitude and elevation, so it needs at
        // least four parts, for example "12.5,46.1,7.3,880".
        if (point.getLabel() != null) {
            String labels[] = point.getLabel().split(",");
            stmt.bindString(05,labels[0]);
            stmt.bindString(06,labels[1]);
            stmt.bindString(07,labels[2]);
            stmt.bindString(8,labels[3]);
        } else {
            // Without a label, the numbers come from the point, with Y as latitude and X as
            // longitude.
            stmt.bindDouble(05, point.getDistance());
            stmt.bindDouble(06, point.getY());
            stmt.bindDouble(07, point.getX());
            stmt.bindDouble(8, point.getElevation());
        }
        stmt.bindLong(9,point.getPointIndex());
        // Position 10 exists only in pointUpdateStatement, where it fills WHERE id=?.
        if (point.getPointId() != null)
            stmt.bindLong(10,point.getPointId());

        return stmt.executeInsert();
    }

    public static SupportSQLiteStatement quadTreeNodeInsertStatement()
    {
        // Each call compiles a new statement, which the caller owns and can reuse for many rows
        // through insertQuadTreeNode.
        return AppContainer.getInstance().getDatabaseManager().getDatabase()
                .compileStatement("INSERT INTO " +
                        "QuadTreeNodes (" +
                        "route_id," +
                        "max_x," +
                        "max_y," +
                        "min_x," +
                        "min_y," +
                        "depth," +
                        "child_0," +
                        "child_1," +
                        "child_2," +
                        "child_3) VALUES (" +
                        "?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
    }

    public static SupportSQLiteStatement quadTreeNodeUpdateStatement()
    {
        // Eleven placeholders: the ten node columns followed by the row id.
        return AppContainer.getInstance().getDatabaseManager().getDatabase()
                .compileStatement("UPDATE " +
                        "QuadTreeNodes SET " +
                        "route_id=?," +
                        "max_x=?," +
                        "max_y=?," +
                        "min_x=?," +
                        "min_y=?," +
                        "depth=?," +
                        "child_0=?," +
                        "child_1=?,"+
                        "child_2=?,"+
                        "child_3=?" +
                        " WHERE id=?;");
    }

    public static SupportSQLiteStatement pointInsertStatement()
    {
        return AppContainer.getInstance().getDatabaseManager().getDatabase()
                .compileStatement("INSERT INTO " +
                        "Points (" +
                        "node_id," +
                        "route_type," +
                        "route_id," +
                        "trail_id," +
                        "distance," +
                        "latitude," +
                        "longitude," +
                        "elevation," +
                        "point_index) VALUES (" +
                        "?, ?, ?, ?, ?, ?, ?, ?, ?);");
    }

    public static SupportSQLiteStatement pointUpdateStatement()
    {
        return AppContainer.getInstance().getDatabaseManager().getDatabase()
                .compileStatement("UPDATE " +
                        "Points SET " +
                        "node_id=?," +
                        "route_type=?," +
                        "route_id=?," +
                        "trail_id=?," +
                        "distance=?," +
                        "latitude=?," +
                        "longitude=?," +
                        "elevation=?," +
                        "point_index=?" +
                        " WHERE id=?;");
    }

    // initRoute(): builds the route's quad tree in memory
    public static app.trail.QuadTreeNode loadRoute(Route route)
    {
        // OutOfMemoryError is an Error, not an Exception, so it passes through loadRouteInternal's
        // catch and is handled here. After a garbage collection request and a three-second pause,
        // the load is tried once more, and a second failure returns null.
        try {
            return loadRouteInternal(route);
        } catch (OutOfMemoryError oom1) {
            // Run garbage collection, wait and try once more.
            System.gc();
            ThreadUtils.sleep(3000);
            try {
                return loadRouteInternal(route);
            } catch (OutOfMemoryError oom2) {
                AppLog.error("AppDatabaseHelper", "initRoute(): OutOfMemoryError fix works");
                return null;
            }
        }
    }

    private static app.trail.QuadTreeNode loadRouteInternal(Route route)
    {
        app.trail.QuadTreeNode rootNode = null;
        try {
            AppDatabaseManager db = AppContainer.getInstance().getDatabaseManager();
            QuadTreeNodeDao quadTreeNodeDao = db.getTrailHelperDao();
            PointDao pointDao = db.getRouteHelperDao();
            List<QuadTreeNode> QuadTreeNodes = quadTreeNodeDao.getByRoute(route.getUniqueKey());

            // No stored nodes yields null; an empty list also ends with a null root, since no id
            // can match.
            if (QuadTreeNodes == null)
                return null;

            // create nodes and save all for linking below
            LongSparseArray<app.trail.QuadTreeNode> nodes = new LongSparseArray<>(QuadTreeNodes.size());
            for (QuadTreeNode romNode : QuadTreeNodes) {
                app.trail.QuadTreeNode node = new app.trail.QuadTreeNode(route, romNode, db, pointDao);
                // The stored node whose id equals the route's quad tree id becomes the root and is
                // enabled at once. Every other node is kept by id so linkChildren can find it.
                if (rootNode == null && romNode.getId().equals(route.getQuadTreeId())) {
                    rootNode = node;
                    node.enable(); // root node then retrieve its children
                } else {
                    nodes.put(romNode.getId(), node);
                }
            }

            // link children
            if (rootNode != null && nodes.size() > 0)
                rootNode.linkChildren(nodes);
        } catch (Exception ex) {
            // Other failures are reported, and the root built so far, possibly null, is returned.
            AppLog.reportException(ex);
        }

        return rootNode;
    }

}
