/*
 * Loads custom waypoint photos as files from the waypoint's folder, which RoutesDataStorage
 * resolves, using the shared Picasso instance. The photo at an index is the entry at that position
 * in the folder listing, and count is the size of that listing.
 */
package app.download;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.telrerix.internals.model.WaypointBase;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import logging.AppLog;

import app.storage.StorageFile;

class StoragePhotoSource implements PhotoSource {

    private Picasso picasso;
    private RoutesDataStorage routesData;

    StoragePhotoSource(Context context, RoutesDataStorage routes) {
        this.routesData = routes;
        picasso = Picasso.with(context);
    }

    @Override
    public void load(String routeKey, WaypointBase waypoint, ImageView imageView, int index, Drawable placeholder) {
        try {
            StorageFile waypointDir = routesData.getWaypointPhotoFile(routeKey, waypoint);
            // Index positions follow the order listFiles returns; an index past the end loads
            // nothing.
            ArrayList<StorageFile> filterFiles = waypointDir.listFiles(null);
            if (filterFiles != null && index < filterFiles.size()) {
                StorageFile waypointFile = filterFiles.get(index);
                // The child is looked up again by name under the waypoint folder, and its URI is
                // what Picasso loads.
                StorageFile photoFile = StorageFile.getChildFile(waypointDir, waypointFile.getName());

                RequestCreator call = picasso.load(photoFile.getUri());
                if (placeholder != null) {
                    call.placeholder(placeholder);
                }
                call.into(imageView);
            }
        } catch (Exception e) {
            AppLog.reportException(e);
        }
    }

    @Override
    public int count(String routeKey, WaypointBase waypoint) {
        StorageFile waypointDir = routesData.getWaypointPhotoFile(routeKey, waypoint);
        int count = 0;
        // A missing folder counts as 0 photos instead of being listed.
        if (waypointDir.exists()) {
            ArrayList<StorageFile> filterFiles = waypointDir.listFiles(null);
            count = filterFiles.size();
        }
        return count;
    }
}
