/*
 * Serves waypoint photos out of a route's downloaded photos zip. The constructor opens the
 * archive, indexes entries shaped "folder/file" by folder (the waypoint id), and builds a
 * dedicated Picasso instance whose request handler calls back into openEntry. load turns a
 * waypoint and index into a zip URI for that handler, and count reads the index size. If the file
 * is missing or cannot be opened, the index stays empty, so count returns 0 and load does nothing.
 */
package app.download;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.telrerix.internals.model.WaypointBase;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logging.AppLog;

import app.files.FileStore;
import app.files.ZipArchive;
import app.storage.StorageFile;

class ArchivePhotoSource implements PhotoSource {

    private ZipArchive archive;
    /**
     * Maps a folder name (waypoint global id) to its file names in archive listing order; empty
     * when no archive was opened.
     */
    private HashMap<String, List<String>> entriesByFolder = new HashMap<>();
    /**
     * Stays null when the archive is missing or unreadable; load only reaches it when the index
     * has entries, which requires a successful open.
     */
    private Picasso picasso;

    /*
     * NOTE: archiveFile is the route's downloaded photos zip file
     */
    ArchivePhotoSource(Context context, FileStore store, StorageFile archiveFile) {
        try {
            // A missing file leaves archive, picasso and the index unset rather than failing.
            if (!archiveFile.exists()) {
                return;
            }

            archive = store.openArchive(archiveFile);
            if (archive != null) {
                // The index is built before the Picasso instance, so requests can only name
                // entries already indexed.
                indexEntries();
                picasso = new Picasso.Builder(context)
                        .addRequestHandler(new ZipPhotoRequestHandler(this))
                        .build();
            } else {
                AppLog.debug("WaypointPhotoSourceArchive", "Error: unable to get ZipFileAdapter");
            }
        } catch (Exception e) {
            // the source stays without photos
        }
    }

    private void indexEntries() {
        for (String entryName : archive.entryNames()) {
            String[] tokens = entryName.split("/");
            // Only two-segment names are kept: "wp7/a.jpg" gives folder "wp7" and file "a.jpg",
            // while "a.jpg", "wp7/" (split drops the trailing empty token) and "wp7/sub/a.jpg" are
            // skipped.
            if (tokens.length != 2) {
                continue;
            }

            List<String> files = entriesByFolder.get(tokens[0]);
            if (files == null) {
                files = new ArrayList<>();
                entriesByFolder.put(tokens[0], files);
            }

            files.add(tokens[1]);
        }
    }

    @Override
    public void load(String routeKey, WaypointBase waypoint, ImageView imageView, int index, Drawable placeholder) {
        List<String> photos = entriesByFolder.get(waypoint.getWaypointGlobalId());
        // An index at or past the list size, or an unknown waypoint, loads nothing and leaves the
        // view as it is.
        if (photos != null && photos.size() > index) {
            // The URI carries the folder and file name, which ZipPhotoRequestHandler splits back
            // out and passes to openEntry.
            Uri uri = ZipPhotoRequestHandler.buildUri(waypoint.getWaypointGlobalId(), photos.get(index));
            RequestCreator call = picasso.load(uri);
            if (placeholder != null) {
                call.placeholder(placeholder);
            }
            call.into(imageView);
        }
    }

    @Override
    public int count(String routeKey, WaypointBase waypoint) {
        List<String> photos = entriesByFolder.get(waypoint.getWaypointGlobalId());
        if (photos != null) {
            return photos.size();
        }
        return 0;
    }

    /**
     * Rebuilds the "folder/file" entry path split apart by indexEntries; returns null when no
     * archive was opened.
     */
    InputStream openEntry(String folder, String fileName) throws IOException {
        if (archive == null) {
            return null;
        }

        String filePath = folder + "/" + fileName;
        return archive.readEntry(filePath);
    }
}
