/*
 * Supplies the raw image bytes for a tile given zoom, x and y, or null when there is no such tile.
 */
package app.download;

public interface TileSource {
    byte[] getTileData(int zoom, int x, int y);
}
