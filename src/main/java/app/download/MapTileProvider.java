/*
 * Adapts a guide's tile source to the Google Maps TileProvider. The source is created on the first
 * tile request and every tile is looked up in it; anything unavailable gives NO_TILE.
 */
package app.download;

import com.google.android.gms.maps.model.Tile;

import app.di.AppContainer;
import com.telrerix.internals.model.Guide;
import logging.AppLog;

import com.google.android.gms.maps.model.TileProvider;

public class MapTileProvider implements TileProvider {
    /**
     * volatile so that threads see a source published by another thread without taking the lock.
     */
    private volatile TileSource tileSource;
    private final Guide guide;
    private final int tileWidth;
    private final int tileHeight;
    private boolean initFailed;

    public MapTileProvider(Guide guide, int tileWidth, int tileHeight) {
        this.guide = guide;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
    }

    /** @return the tile at the specified coordinates; {@link #NO_TILE} if not available */
    @Override
    public Tile getTile(int x, int y, int z) {
        // Double-checked: the lock is taken only until the source exists. A failed creation is
        // sticky, so every later call returns NO_TILE.
        if (tileSource == null) {
            synchronized (this) {
                if (initFailed) {
                    return NO_TILE;
                }
                if (tileSource == null) {
                    RoutesDataStorage storage = AppContainer.getInstance().getRoutesDataStorage();
                    try {
                        tileSource = storage.createMapPhotoSource(guide);
                        initFailed = false;
                    } catch (Exception e) {
                        AppLog.reportException(e);
                        initFailed = true;
                        return NO_TILE;
                    }
                }
            }
        }

        // Maps passes x, y, z, but the source takes zoom first.
        byte[] tileData = tileSource.getTileData(z, x, y);
        if (tileData != null) {
            return new Tile(tileWidth, tileHeight, tileData);
        }
        return NO_TILE;
    }
}
