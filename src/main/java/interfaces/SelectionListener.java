package interfaces;

/**
 * Told when the selection in the waypoint type picker changes.
 */
public interface SelectionListener {
    void onTypeSelected();
}
