package app.graph;

import java.util.List;

/**
 * The nodes and edges the route planner builds for one leg.
 */
public class TransitMap {
    private final List<GraphNode> nodes;
    private final List<GraphEdge> edges;

    public TransitMap(List<GraphNode> nodes, List<GraphEdge> edges) {
        this.nodes = nodes;
        this.edges = edges;
    }

    public List<GraphNode> getNodes() {
        return nodes;
    }

    public List<GraphEdge> getEdges() {
        return edges;
    }
}
