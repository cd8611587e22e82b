/*
 * Computes shortest paths over a TransitMap with Dijkstra's method. Two maps hold, for each
 * reached node, its best distance from the last source and the node it was reached from. execute()
 * must run before getPath(), and each execute() discards the previous results. For every settled
 * node the search scans the whole edge list and picks the next node by linear search, so the work
 * grows with nodes times edges. The results are shortest paths only when all weights are
 * non-negative.
 */
package app.graph;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

/**
 * Shortest paths over a TransitMap (Dijkstra): execute() from a source, then getPath() to any
 * node.
 */
public class PathFinder {
    private final TransitMap map;
    private final Map<GraphNode, Double> distances = new HashMap<>();
    /**
     * Previous node on each reached node's best path; the source has no entry, which ends
     * getPath's walk back.
     */
    private final Map<GraphNode, GraphNode> predecessors = new HashMap<>();
    private GraphNode source;

    public PathFinder(TransitMap map) {
        this.map = map;
    }

    public void execute(GraphNode source) {
        this.source = source;
        distances.clear();
        predecessors.clear();
        Set<GraphNode> settled = new HashSet<>();
        Set<GraphNode> unsettled = new HashSet<>();
        distances.put(source, 0.0);
        unsettled.add(source);
        while (!unsettled.isEmpty()) {
            GraphNode node = nearest(unsettled);
            unsettled.remove(node);
            settled.add(node);
            for (GraphEdge edge : map.getEdges()) {
                GraphNode target = edge.getDestination();
                // Only edges leaving the current node count, and settled targets already hold
                // their final distance.
                if (edge.getSource() != node || settled.contains(target)) {
                    continue;
                }
                double distance = distances.get(node) + edge.getWeight();
                // An unreached node reads as Double.MAX_VALUE, so the first edge to it always
                // wins; from a source at 0, an edge of weight 3 sets its target to 3.
                if (distance < distanceTo(target)) {
                    distances.put(target, distance);
                    predecessors.put(target, node);
                    unsettled.add(target);
                }
            }
        }
    }

    /**
     * The nodes from the source to the target, or null when the target can't be reached.
     */
    public LinkedList<GraphNode> getPath(GraphNode target) {
        // The source has no predecessor but still forms a one-node path.
        if (target != source && !predecessors.containsKey(target)) {
            return null;
        }
        LinkedList<GraphNode> path = new LinkedList<>();
        GraphNode step = target;
        path.add(step);
        // Walks back through predecessors and prepends; with C to B and B to A stored, the path is
        // A, B, C.
        while (predecessors.get(step) != null) {
            step = predecessors.get(step);
            path.addFirst(step);
        }
        return path;
    }

    private GraphNode nearest(Set<GraphNode> nodes) {
        GraphNode nearest = null;
        for (GraphNode node : nodes) {
            if (nearest == null || distanceTo(node) < distanceTo(nearest)) {
                nearest = node;
            }
        }
        return nearest;
    }

    private double distanceTo(GraphNode node) {
        Double distance = distances.get(node);
        return distance == null ? Double.MAX_VALUE : distance;
    }
}
