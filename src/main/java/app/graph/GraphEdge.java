/*
 * Immutable directed edge between two GraphNodes with a distance weight; PathFinder follows it
 * only from source to destination, and the label is used only by toString.
 */
package app.graph;

/**
 * A one-way edge of the route planner's graph, weighted by distance.
 */
public class GraphEdge {
    private final String label;
    private final GraphNode source;
    private final GraphNode destination;
    private final double weight;

    public GraphEdge(String label, GraphNode source, GraphNode destination, double weight) {
        this.label = label;
        this.source = source;
        this.destination = destination;
        this.weight = weight;
    }

    public GraphNode getSource() {
        return source;
    }

    public GraphNode getDestination() {
        return destination;
    }

    public double getWeight() {
        return weight;
    }

    @Override
    public String toString() {
        return label;
    }
}
