/*
 * Writes a recorded track and its points to a storage file.
 */
package app.track;

import app.storage.StorageFile;

import java.util.List;

interface TrackExporter {
    void export(RecordedTrack trk, List<TrackPoint> points, StorageFile file);
}
