package app.graph;

import com.telrerix.internals.model.TrailJunction;
import com.telrerix.internals.model.TrailPoint;

import java.util.List;

/**
 * A node of the route planner's graph: a trail point, with the junctions that meet there (null for
 * the start and end nodes). Nodes order by their distance along the trail.
 */
public class GraphNode implements Comparable<GraphNode> {
    private final String id;
    private final TrailPoint point;
    private final List<TrailJunction> junctions;

    public GraphNode(String id, TrailPoint point, List<TrailJunction> junctions) {
        this.id = id;
        this.point = point;
        this.junctions = junctions;
    }

    public String getId() {
        return id;
    }

    public TrailPoint getPoint() {
        return point;
    }

    public List<TrailJunction> getJunctions() {
        return junctions;
    }

    @Override
    public int compareTo(GraphNode other) {
        return Double.compare(point.getDistance(), other.point.getDistance());
    }
}
