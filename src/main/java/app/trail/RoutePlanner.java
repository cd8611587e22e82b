/*
 * Plans a trail route through an ordered list of waypoints and keeps the result for later queries.
 * findPaths treats each pair of consecutive waypoints as one leg: it snaps both ends onto the
 * trails, builds a graph of those two points and the trail junctions, and gets the shortest node
 * path from PathFinder. buildRoute then turns the joined node paths into a run of trail points,
 * each carrying a running distance. planRoute stores that run in route and totalDistance and hands
 * it to ElevationInfo, whose results the getters expose. planRouteAsync does the same work on the
 * disk executor, using the markers given to setWaypoints and the session's current route, so
 * setWaypoints must be called first.
 */
package app.trail;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.telrerix.internals.model.Trail;
import com.telrerix.internals.model.TrailJunction;
import com.telrerix.internals.model.TrailList;
import com.telrerix.internals.model.TrailPoint;
import com.google.android.gms.maps.model.LatLng;

import app.core.AppExecutors;
import app.dao.TrailJunctionDao;
import app.di.AppContainer;
import app.graph.GraphEdge;
import app.graph.GraphNode;
import app.graph.PathFinder;
import app.graph.TransitMap;
import app.map.MapMarkerItem;
import app.util.GeoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class RoutePlanner
{
    /**
     * Supplies the disk IO executor that planRouteAsync runs on.
     */
    private AppExecutors executor;
    /**
     * Provides the current route, whose trail list and spatial index planRouteAsync passes to
     * planRoute.
     */
    private NavigationManager session;

    /**
     * Markers from setWaypoints, read when planRouteAsync runs and by getWaypoints; converting
     * them throws if they were never set.
     */
    private List<MapMarkerItem> waypoints;
    /**
     * Expanded point list from the last planRoute call; it is null before any plan and after a
     * failed search, and may be empty when no leg produced trail points.
     */
    private List<TrailPoint> route;

    /**
     * Elevation calculation over the last successful route; it stays null until planRoute succeeds
     * and is not cleared by a later failure.
     */
    private ElevationInfo navigator;
    /**
     * Running distance stamped on the last route point; it is only updated when a plan succeeds.
     */
    private double totalDistance;

    public RoutePlanner(NavigationManager session, AppExecutors executor)
    {
        this.session = session;
        this.executor = executor;
    }

    /**
     * Returns the snapped node points of every leg, joined in order, or null as soon as any leg
     * cannot be snapped or has no path. With n waypoints there are n-1 legs, so fewer than two
     * waypoints give an empty list.
     */
    private static List<TrailPoint> findPaths(List<LatLng> waypoints, TrailList trailList, QuadTreeNode qtree)
    {
        List<TrailPoint> routePoints;
        List<GraphNode> nodeList;

        routePoints = new LinkedList<TrailPoint>();

        // The DAO that supplies each trail's junction records.
        TrailJunctionDao junDao = AppContainer.getInstance().getDatabaseManager().getExportDao();

        // Optimization - load all junction info to avoid duplicate DB queries
        HashMap<Long, List<TrailJunction>> junctionMap = new HashMap<Long, List<TrailJunction>>();
        // Loads each trail's junctions once, so every leg below reads them from the map instead of
        // querying again.
        for (int i=0;i<trailList.size();i++)
        {
            // get junction info for this trail and add to map
            long trailId = trailList.get(i).getId();
            List<TrailJunction> junList = junDao.getByTrailId(trailId);
            junctionMap.put(trailId, junList);
        }

        int count = waypoints.size();
        // Each leg rebuilds its node and edge lists from scratch, and its path points are appended
        // to the shared routePoints.
        for (int i=0; i<count-1; i++)
        {
            LatLng start     = waypoints.get(i);
            LatLng end       = waypoints.get(i+1);

            nodeList = new ArrayList<GraphNode>();
            List<GraphEdge> edgeList = new ArrayList<GraphEdge>();

            // Snaps both leg ends to their nearest trail points through the spatial index.
            TrailPoint closestStart  = qtree.findNearest(start.latitude,
                    start.longitude);

            TrailPoint closestEnd    = qtree.findNearest(end.latitude,   end.longitude);

            // Can't get directions if start or end points are null
            if (closestStart == null || closestEnd == null)
                return null;

            // The trails that own the snapped points; their raw ids decide which trail's node list
            // receives the start and end nodes.
            Trail startTrail = trailList.getTrailById(closestStart.getTrailId());
            Trail endTrail   = trailList.getTrailById(closestEnd.getTrailId());

            String startId = startTrail.getRawId();
            String endId = endTrail.getRawId();

            // These flags make sure only the first trail whose raw id matches gets the start or
            // end node, even if several trails share that raw id.
            boolean startDone = false;
            boolean endDone = false;

            // for each trail, get all junction info and find nodes that are on user's junctions
            // (from and to points for routing) and on trail junctions (where trails cross each other)
            int trailCount = trailList.size();
            for (int t=0; t<trailCount; t++)             // local trail list used for routing
            {
                // get junction info from map, created earlier
                Trail trail = trailList.get(t);
                String idStr = trail.getRawId();
                List<TrailJunction> junList = junctionMap.get(trail.getId());
                List<GraphNode> localNodeArray = new ArrayList<GraphNode>();
                // The start and end nodes join this trail's local list, so after sorting they are
                // linked along the trail to neighbouring junction nodes. Their junction list is
                // null, so they get no cross-trail edges.
                if (!startDone && startId.equals(idStr))
                {
                    GraphNode startMite = new GraphNode("start_",closestStart, null);
                    localNodeArray.add(startMite);
                    startDone = true;
                }
                if (!endDone && endId.equals(idStr))
                {
                    GraphNode endMite = new GraphNode("end_",closestEnd, null);
                    localNodeArray.add(endMite);
                    endDone = true;
                }

                // Build a list of possible nodes
                // Junctions of this trail that share the same point index are merged into one node

                // Build master list of sorted node positions for this specific trail
                // walk trail and build list of nodes
                List<Integer> seenPointsArray = new ArrayList<Integer>();   // keep track of points seen so we can merge them into one node
                // Junctions of one trail that sit on the same point index become one node. For
                // example, with junctions j0 and j1 both at index 5, j0 builds a node holding both
                // and records 5 as seen, so j1 is skipped on its turn.
                for (int j=0;j<junList.size();j++)
                {
                    List<TrailJunction> contextJunctionList = new ArrayList<TrailJunction>();
                    TrailJunction junction = junList.get(j);
                    int thisPointIdx = junction.getThisPointIndex();
                    boolean found = false;
                    // Only indexes recorded while merging are checked here; a junction whose index
                    // no other junction shares is never recorded, because nothing else can collide
                    // with it.
                    if (seenPointsArray.size()>0)
                        for (int k=0;k<seenPointsArray.size();k++)
                        {
                            if (thisPointIdx == seenPointsArray.get(k))
                            {
                                found = true;
                                break;
                            }
                        }
                    if (!found)
                    {
                        // look for merged point before adding
                        String nodeId = nodeList.size()+1+"";
                        // Node ids are numeric strings based on the size of nodeList, which only
                        // grows once this trail's loop ends.
                        TrailPoint point = null;
                        // A junction whose point cannot be fetched, for example on a trail with no
                        // points, is logged and produces no node.
                        try
                        {
                            // An index past the trail's last point is clamped to the last point.
                            if (trail.getPoints().size()<=thisPointIdx)
                                thisPointIdx = trail.getPoints().size()-1;
                            point = trail.getPoints().get(thisPointIdx);
                            contextJunctionList.add(junction);
                            // Collects every other junction at the same index into this node's
                            // list, so the cross-trail matching below sees all of them.
                            for (int k=0;k<junList.size();k++)
                            {
                                if (k==j)
                                    continue;   // skip first junction
                                TrailJunction junction2 = junList.get(k);
                                if (junction2.getThisPointIndex()==thisPointIdx)
                                {
                                    seenPointsArray.add(thisPointIdx);
                                    contextJunctionList.add(junction2);
                                }
                            }
                            // The node carries every junction merged at this point.
                            GraphNode mite = new GraphNode(nodeId,point, contextJunctionList);
                            localNodeArray.add(mite);
                        }
                        catch(IndexOutOfBoundsException e)
                        {
                            // TODO figure out how to prevent this
                            e.printStackTrace();
                        }
                    }
                }
                // The unsorted nodes go into the leg's master list. The sort below only reorders
                // localNodeArray, so the along-trail edges link nodes that are neighbours in
                // GraphNode's natural order.
                nodeList.addAll(localNodeArray);
                Collections.sort(localNodeArray);

                // Create transit map nodes and edges for this trail
                // Create edges along trail both directions (prev>next, next>prev), each edges is one node to another
                if (localNodeArray.size()>1)
                {
                    // build paths along trail (edges)
                    for (int m=0;m<localNodeArray.size();m++)
                    {
                        // Together the three cases give each pair of adjacent sorted nodes an edge
                        // in both directions. With nodes A, B, C the edges are A→B from the first
                        // case, B→C and B→A from the middle case, and C→B from the last case. A
                        // trail with a single node gets no along-trail edges.
                        if (m==0)   // first node
                        {
                            // Edge weight is the absolute gap in along-trail distance.
                            // Example: 12.7 - 3.2 = 9.5 gives weight 9.5.
                            double distance = Math.abs(localNodeArray.get(m).getPoint().getDistance() -
                                    localNodeArray.get(m+1).getPoint().getDistance());
                            String label = "along_trail";
                            GraphEdge whip = new GraphEdge(label,
                                    localNodeArray.get(m),
                                    localNodeArray.get(m+1),
                                    distance);
                            edgeList.add(whip);
                        }
                        else if (m==localNodeArray.size()-1)   // last node
                        {
                            // The last node only needs its backward edge, because its forward
                            // neighbour does not exist.
                            double distance = Math.abs(localNodeArray.get(m).getPoint().getDistance() -
                                    localNodeArray.get(m-1).getPoint().getDistance());
                            String label = "along_trail";
                            GraphEdge whip = new GraphEdge(label,
                                    localNodeArray.get(m),
                                    localNodeArray.get(m-1),
                                    distance);
                            edgeList.add(whip);
                        }
                        else    // intermediate nodes
                        {
                            // A middle node emits both its forward edge and its backward edge.
                            double distance = Math.abs(localNodeArray.get(m).getPoint().getDistance() -
                                    localNodeArray.get(m+1).getPoint().getDistance());
                            String label = "along_trail";
                            GraphEdge whip = new GraphEdge(label,
                                    localNodeArray.get(m),
                                    localNodeArray.get(m+1),
                                    distance);
                            edgeList.add(whip);

                            distance = Math.abs(localNodeArray.get(m).getPoint().getDistance() -
                                    localNodeArray.get(m-1).getPoint().getDistance());
                            label = "along_trail";
                            whip = new GraphEdge(label,
                                    localNodeArray.get(m),
                                    localNodeArray.get(m-1),
                                    distance);
                            edgeList.add(whip);
                        }
                    }
                }
            }

            // iterate through all trail nodes and create edges in both directions where trails cross each other
            for (int nodeIdx=0;nodeIdx<nodeList.size();nodeIdx++)
            {
                // Links nodes on different trails. A junction on one node matches a junction on
                // another node when its "that" trail raw id and point index equal the other
                // junction's "this" raw id and point index. The nodes are then joined both ways
                // with a fixed weight of 1, whatever the along-trail distances are.
                GraphNode node = nodeList.get(nodeIdx);
                List<TrailJunction> contextMaps = node.getJunctions();
                if (contextMaps == null)
                    continue;
                int mapCount = contextMaps.size();
                for (int mapIdx=0;mapIdx<mapCount;mapIdx++)
                {
                    TrailJunction junction = contextMaps.get(mapIdx);
                    // Junctions with a that-point index of -1 never produce cross-trail edges.
                    if (junction.getThatPointIndex() != -1)
                    {
                        // Every other node is scanned, so this step grows with the square of the
                        // node count times the number of junctions per node.
                        for (int nodeIdx2=0; nodeIdx2<nodeList.size(); nodeIdx2++)
                        {
                            if (nodeIdx2 != nodeIdx)
                            {
                                GraphNode node2 = nodeList.get(nodeIdx2);
                                List<TrailJunction> contextMaps2 = node2.getJunctions();
                                if (contextMaps2 == null)
                                    continue;
                                int mapCount2 = contextMaps2.size();
                                for (int mapIdx2=0;mapIdx2<mapCount2;mapIdx2++)
                                {
                                    TrailJunction junction2 = contextMaps2.get(mapIdx2);
                                    // connect this nodes and add transit map edges
                                    if (junction.getThatTrailRawId().equals(junction2.getThisTrailRawId()) &&
                                            junction.getThatPointIndex() == junction2.getThisPointIndex())
                                    {
                                        // The labels only describe the edge; routing uses the
                                        // nodes and the weight.
                                        String label = junction.getThisTrailRawId() + " point " + junction.getThisPointIndex() +
                                                " connects " + junction2.getThisTrailRawId() + " point  " + junction2.getThisPointIndex();
                                        GraphEdge whip = new GraphEdge(label,
                                                node,
                                                node2,
                                                1);
                                        label = junction2.getThisTrailRawId() + " point " + junction2.getThisPointIndex() +
                                                " connects " + junction.getThisTrailRawId() + " point  " + junction.getThisPointIndex();
                                        GraphEdge whip2 = new GraphEdge(label,
                                                node2,
                                                node,
                                                1);
                                        edgeList.add(whip);
                                        edgeList.add(whip2);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The finished graph for this leg.
            TransitMap transitMap = new TransitMap(nodeList,edgeList);
            PathFinder pathFinder = new PathFinder(transitMap);
            // If several node ids carry a prefix, the last one wins; if none does, index 0 is
            // used.
            int iStart=0, iEnd=0;
            for (int j=0;j<nodeList.size();j++)
            {
                if (nodeList.get(j).getId().startsWith("start_"))
                    iStart = j;
                if (nodeList.get(j).getId().startsWith("end_"))
                    iEnd = j;
            }
            // Runs the search from the start node and then reads the node path that ends at the
            // end node.
            pathFinder.execute(nodeList.get(iStart));
            LinkedList<GraphNode> shortPath = pathFinder.getPath(nodeList.get(iEnd));

            // A leg with no path makes the whole plan fail.
            if (shortPath == null)
                return null;

            // Each leg's end point and the next leg's start point are snapped from the same
            // waypoint, so they usually match; buildRoute drops that repeat.
            for (int j = 0; j < shortPath.size(); j++)
            {
                // add the trail point of each node on the path
                routePoints.add(shortPath.get(j).getPoint());
            }
        }
        return routePoints;
    }

    /**
     * Turns the joined node points into the trail points between them and returns null when there
     * are fewer than two points. Consecutive points on different trails are junction hops and add
     * no points; points on the same trail are expanded along that trail.
     */
    private static List<TrailPoint> buildRoute(List<TrailPoint> shortPath, TrailList trailList)
    {
        if ((shortPath == null) || (shortPath.size() < 2))
        {
            return null;
        }

        // Holds the node points after consecutive duplicates are removed.
        LinkedList<TrailPoint> projectedPath = new LinkedList<>();

        // The first point is always kept. Each later point is compared with the point just before
        // it in the input, and it is dropped when both its distance and its trail id match that
        // point.
        projectedPath.add(shortPath.get(0));
        for (int i=0; i<shortPath.size()-1; i++)
        {
            TrailPoint p1 = shortPath.get(i);
            TrailPoint p2 = shortPath.get(i+1);

            if ((p1.getDistance() == p2.getDistance()) &&
                    (p1.getTrailId() == p2.getTrailId()))
            {
                // remove duplicates
                continue;
            }
            projectedPath.add(p2);
        }

        // Expand each pair of consecutive path points into the trail points between them
        List<TrailPoint> mainTrailPath = new ArrayList<TrailPoint>();
        // Running total given to each new point before the step to the next point is added. The
        // first copied point therefore gets 0.
        double pathDistance = 0.0;
        // Sequential index across the whole output, not the point's index on its trail.
        int index = 0;

        // Each pair of consecutive kept points is one segment. When two same-trail segments meet,
        // the shared point is emitted by both.
        for (int i=0; i < projectedPath.size() - 1; i++)
        {
            TrailPoint head = projectedPath.get(i);
            TrailPoint tail = projectedPath.get(i + 1);

            int headIdx = head.getPointIndex();
            int tailIdx = tail.getPointIndex();

            // handle same trail routing
            if (head.getTrailId() == tail.getTrailId())
            {
                // The trail's loop and lasso flags choose one of four ways to walk between the two
                // indexes.
                Trail trail = trailList.getTrailById(head.getTrailId());

                boolean isLoop          = trail.isLoop();
                boolean isLassoClosed   = trail.isLassoClosed();
                boolean crossesLasso    = false;

                // If a trail reports both flags, the lasso check runs last and its result wins. On
                // trails with neither flag crossesLasso stays false, so the first branch below
                // reduces to headIdx < tailIdx with no crossing.
                if (isLoop)
                    crossesLasso = trail.crossesLassoEnd(head, tail);
                if (isLassoClosed)
                    crossesLasso = trail.crossesLasso(head, tail);

                // Handle trail head to tail
                if (((isLoop || isLassoClosed) && !crossesLasso && headIdx < tailIdx)
                        ||
                        (!isLoop && !isLassoClosed && headIdx < tailIdx))
                {
                    // stepping forward from head to tail
                    for (int j=headIdx; j<=tailIdx; j++)
                    {
                        // Copies the position and elevation into a new point; lat is read from Y
                        // and lon from X.
                        TrailPoint coord = trail.getPoints().get(j);
                        double lat = coord.getY();
                        double lon = coord.getX();
                        double elevation = coord.getElevation();

                        TrailPoint p = new TrailPoint();
                        p.setLatitude(lat);
                        p.setLongitude(lon);
                        p.setElevation(elevation);
                        p.setPointIndex(index);
                        index++;
                        double distance = pathDistance;
                        p.setDistance(distance);

                        // Each step adds the gap between the stored distances of neighbouring
                        // trail points. For example, head 3 and tail 6 copy points 3 to 6 and add
                        // the gaps 3→4, 4→5 and 5→6.
                        if (j < tailIdx)
                        {
                            TrailPoint nextPoint = trail.getPoints().get(j+1);
                            double deltaFeet = Math.abs(coord.getDistance() - nextPoint.getDistance());
                            pathDistance += deltaFeet;
                        }
                        else if (j==tailIdx && i < projectedPath.size()-1)
                        {
                            // add the distance to the tail point
                            double distanceBetweenPoints = GeoUtils.haversineDistance(p.getY(), tail.getY(), p.getX(), tail.getX());
                            // At the tail, the haversine distance to the tail point is scaled by
                            // 0.000621371 before it is added; a result of 100 adds 0.0621371.
                            pathDistance += distanceBetweenPoints * 0.000621371;
                        }

                        mainTrailPath.add(p);
                    }
                }
                else
                    // Handle PathToTrail
                    // iterate forward from head to the end of the loop, then wrap around to the tail
                    if ((isLoop || isLassoClosed) && crossesLasso && (headIdx > tailIdx))
                    {
                        // The wrap case walks forward to the end of the loop and continues from
                        // wrapIdx. On a loop the walk runs to the last point and wraps to 0. On a
                        // lasso it runs to the second lasso index and wraps to the first. For
                        // example, with lasso indices [10, 40], head 35 and tail 15, the points
                        // copied are 35 to 40 and then 10 to 15.
                        int wrapIdx      = 0;
                        int endHeadIdx;
                        if (isLoop)
                            endHeadIdx = trail.getPoints().size();
                        else {
                            // Only the first two lasso indices are used.
                            List<Integer> list = trail.getLassoIndices();
                            wrapIdx      = list.get(0);
                            endHeadIdx   = list.get(1) + 1;
                        }
                        for (int j=headIdx; j<endHeadIdx; j++)
                        {
                            TrailPoint coord = trail.getPoints().get(j);
                            double lat = coord.getY();
                            double lon = coord.getX();
                            double elevation = coord.getElevation();


                            TrailPoint p = new TrailPoint();
                            p.setLatitude(lat);
                            p.setLongitude(lon);
                            p.setElevation(elevation);
                            p.setPointIndex(index);
                            index++;
                            double distance = pathDistance;
                            p.setDistance(distance);

                            // At the last point before the wrap, the scaled haversine distance to
                            // the point at wrapIdx is added instead of a stored gap.
                            if (j < endHeadIdx-1)
                            {
                                TrailPoint nextPoint = trail.getPoints().get(j+1);
                                double deltaFeet = Math.abs(coord.getDistance() - nextPoint.getDistance());
                                pathDistance += deltaFeet;
                            }
                            else if (j == endHeadIdx-1)
                            {
                                TrailPoint nextPoint = trail.getPoints().get(wrapIdx);
                                double distanceBetweenPoints = GeoUtils.haversineDistance(p.getY(), nextPoint.getY(), p.getX(), nextPoint.getX());
                                pathDistance += distanceBetweenPoints * 0.000621371;
                            }

                            mainTrailPath.add(p);
                        }


                        // Second half of the wrap: from wrapIdx up to the tail, adding distance
                        // the same way as the plain forward case.
                        for (int j=wrapIdx; j<=tailIdx; j++)
                        {
                            TrailPoint coord = trail.getPoints().get(j);
                            double lat = coord.getY();
                            double lon = coord.getX();
                            double elevation = coord.getElevation();


                            TrailPoint p = new TrailPoint();
                            p.setLatitude(lat);
                            p.setLongitude(lon);
                            p.setElevation(elevation);
                            p.setPointIndex(index);
                            index++;
                            double distance = pathDistance;
                            p.setDistance(distance);

                            if (j < tailIdx)
                            {
                                TrailPoint nextPoint = trail.getPoints().get(j+1);
                                double deltaFeet = Math.abs(coord.getDistance() - nextPoint.getDistance());
                                pathDistance += deltaFeet;
                            }
                            else if (j==tailIdx && i < projectedPath.size()-1)
                            {
                                // add the distance to the tail point
                                double distanceBetweenPoints = GeoUtils.haversineDistance(p.getY(), tail.getY(), p.getX(), tail.getX());
                                pathDistance += distanceBetweenPoints * 0.000621371;
                            }

                            mainTrailPath.add(p);
                        }
                    }
                    else
                        // Handle TrailToPath
                        // iterate backward from head to start of trail then jump to end and iterate backward to tail
                        if (((isLoop || isLassoClosed) && headIdx < tailIdx ))
                        {
                            // Reached on a loop or closed lasso when headIdx < tailIdx and the
                            // pair crosses the lasso. The walk goes backward from head to the
                            // start bound and then backward from the end bound to the tail. For
                            // example, on a 50-point loop with head 5 and tail 45, it copies 5
                            // down to 0 and then 49 down to 45.
                            int startTrailIdx = 0;
                            int endTrailIdx = 0;
                            if (isLoop)
                            {
                                // doesn't matter since we will iterate strait through to
                                // last position
                                endTrailIdx = trail.getPoints().size();
                            }
                            else
                            {
                                List<Integer> list = trail.getLassoIndices();
                                startTrailIdx = list.get(0);
                                endTrailIdx   = list.get(1) + 1;
                            }

                            // Walks down from head to the start bound; the bound is 0 on a loop
                            // and the first lasso index on a lasso.
                            for (int j=headIdx; j>=startTrailIdx; j--)
                            {
                                TrailPoint coord = trail.getPoints().get(j);
                                double lat = coord.getY();
                                double lon = coord.getX();
                                double elevation = coord.getElevation();


                                TrailPoint p = new TrailPoint();
                                p.setLatitude(lat);
                                p.setLongitude(lon);
                                p.setElevation(elevation);
                                p.setPointIndex(index);
                                index++;
                                double distance = pathDistance;
                                p.setDistance(distance);

                                if (j > startTrailIdx)
                                {
                                    TrailPoint nextPoint = trail.getPoints().get(j-1);
                                    double deltaFeet = Math.abs(coord.getDistance() - nextPoint.getDistance());
                                    pathDistance += deltaFeet;
                                }

                                mainTrailPath.add(p);
                            }

                            // The second half starts one below the end bound, so it begins at the
                            // last point on a loop and at the second lasso index on a lasso.
                            for (int j=endTrailIdx-1; j>=tailIdx; j--)
                            {
                                TrailPoint coord = trail.getPoints().get(j);
                                double lat = coord.getY();
                                double lon = coord.getX();
                                double elevation = coord.getElevation();


                                TrailPoint p = new TrailPoint();
                                p.setLatitude(lat);
                                p.setLongitude(lon);
                                p.setElevation(elevation);
                                p.setPointIndex(index);
                                index++;
                                double distance = pathDistance;
                                p.setDistance(distance);

                                if (j > tailIdx)
                                {
                                    TrailPoint nextPoint = trail.getPoints().get(j-1);
                                    double deltaFeet = Math.abs(coord.getDistance() - nextPoint.getDistance());
                                    pathDistance += deltaFeet;
                                }

                                else if (j==tailIdx && i < projectedPath.size()-1)
                                {
                                    // add the distance to the tail point
                                    double distanceBetweenPoints = GeoUtils.haversineDistance(p.getY(), tail.getY(), p.getX(), tail.getX());
                                    pathDistance += distanceBetweenPoints * 0.000621371;
                                }

                                mainTrailPath.add(p);
                            }
                        }
                        else
                        {
                            // stepping backward from head to tail
                            for (int j=headIdx; j>=tailIdx; j--)
                            {
                                // The plain backward walk covers every remaining case, including
                                // head equal to tail, which copies a single point.
                                TrailPoint coord = trail.getPoints().get(j);
                                double lat = coord.getY();
                                double lon = coord.getX();
                                double elevation = coord.getElevation();


                                TrailPoint p = new TrailPoint();
                                p.setLatitude(lat);
                                p.setLongitude(lon);
                                p.setElevation(elevation);
                                p.setPointIndex(index);
                                index++;
                                double distance = pathDistance;
                                p.setDistance(distance);

                                if (j > tailIdx)
                                {
                                    TrailPoint nextPoint = trail.getPoints().get(j-1);
                                    double deltaFeet = Math.abs(coord.getDistance() - nextPoint.getDistance());
                                    pathDistance += deltaFeet;
                                }
                                else if (j==tailIdx && i < projectedPath.size()-1)
                                {
                                    // add the distance to the tail point
                                    double distanceBetweenPoints = GeoUtils.haversineDistance(p.getY(), tail.getY(), p.getX(), tail.getX());
                                    pathDistance += distanceBetweenPoints * 0.000621371;
                                }

                                mainTrailPath.add(p);
                            }
                        }

            }

        }

        // The result is empty when every pair was a cross-trail hop.
        return mainTrailPath;

    }

    /**
     * Replaces navigator with a fresh elevation calculation over the given route and runs it right
     * away.
     */
    private void startNavigation(Trail route)
    {
        this.navigator = new ElevationInfo(route, false, true);
        this.navigator.calculate();
    }

    /**
     * Copies the marker positions in their original order.
     */
    private List<LatLng> toLatLngs(List<MapMarkerItem> markers)
    {
        List<LatLng> specifiedWaypoints = new ArrayList<>(markers.size());
        for (MapMarkerItem marker : markers)
        {
            specifiedWaypoints.add(marker.getPosition());
        }
        return specifiedWaypoints;
    }

    /**
     * Returns the shared planner held by AppContainer rather than a new object.
     */
    public static RoutePlanner instance()
    {
        return AppContainer.getInstance().getRoutePlanner();
    }

    /**
     * Clears route first, so a failed search leaves route null (or empty) rather than the previous
     * plan. On failure it returns false and leaves totalDistance and navigator as they were.
     */
    public boolean planRoute(List<LatLng> waypoints, TrailList routeInfo, QuadTreeNode tree)
    {
        route = null;

        List<TrailPoint> shortPath = findPaths(waypoints,
                routeInfo,
                tree);

        route = buildRoute(shortPath, routeInfo);

        if (route == null || route.size() == 0)
        {
            return false;
        }

        // The last point's running distance is the total length of the route.
        totalDistance = route.get(route.size()-1).getDistance();
        Trail path = new Trail("","","",
                false,
                0, 0);
        // The route is wrapped in a bare Trail so ElevationInfo can read its points.
        path.setPoints(route);
        startNavigation(path);
        return true;
    }

    /**
     * Observers receive true or false once the background run finishes; postValue delivers the
     * result on the main thread. The waypoints and the current route are read when the task runs,
     * not when this method is called.
     */
    public LiveData<Boolean> planRouteAsync()
    {
        MediatorLiveData<Boolean> live = new MediatorLiveData<>();

        executor.getDiskIO().execute(() -> {
            route = null;
            if (RoutePlanner.this.planRoute(toLatLngs(waypoints),
                    session.getCurrentRoute().getRouteInfo(),
                    session.getCurrentRoute().getSpatialIndex()))
            {
                live.postValue(true);
            }
            else
            {
                live.postValue(false);
            }
        });

        return live;
    }

    /**
     * Builds a new position list on every call.
     */
    public List<LatLng> getWaypoints()
    {
        return toLatLngs(waypoints);
    }

    /**
     * Returns the first route point whose X and Y exactly equal the given point's, or null when
     * there is no route or no exact match.
     */
    public TrailPoint findMatchingPoint(TrailPoint point)
    {
        if (route == null)
            return null;
        for (TrailPoint p : route)
        {
            if (p.getY() == point.getY() && p.getX() == point.getX())
                return p;
        }
        return null;
    }

    /**
     * Returns null, not an empty list, when no route has been planned.
     */
    public List<LatLng> getRoutePoints()
    {
        List<LatLng> positions = null;
        if (route != null)
        {
            positions = new ArrayList<>(route.size());
            for (TrailPoint point : route)
            {
                positions.add(point.getLatLng());
            }
        }
        return positions;
    }

    public double getTotalDistance()
    {
        return totalDistance;
    }

    public List<TrailPoint> getRoute()
    {
        return route;
    }

    /**
     * Returns the ascent from the last elevation calculation, or 0 before any successful plan.
     */
    public double getSnapLatitude()
    {
        if (navigator == null)
        {
            return 0;
        }

        return navigator.getElevationChange().getAscent();
    }

    /**
     * Returns the descent from the last elevation calculation, or 0 before any successful plan.
     */
    public double getSnapLongitude()
    {
        if (navigator == null)
        {
            return 0;
        }

        return navigator.getElevationChange().getDescent();
    }

    /**
     * Stores the list reference itself; planRouteAsync reads it later on the executor thread.
     */
    public void setWaypoints(List<MapMarkerItem> waypoints)
    {
        this.waypoints = waypoints;
    }
}
