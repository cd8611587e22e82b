package interfaces;

/**
 * Which waypoint types are selected in the type picker's grids.
 */
public interface TypeSelectionModel {
    boolean isSelected(String type);
    void toggleSelection(String type);
}
