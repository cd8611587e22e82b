package events;

import app.download.Download;

/**
 * A download finished or was deleted; no download when all storage was rebuilt.
 */
public class DownloadCompletedEvent {
    private final Download download;

    public DownloadCompletedEvent() {
        this(null);
    }

    public DownloadCompletedEvent(Download download) {
        this.download = download;
    }

    public Download getDownload() {
        return download;
    }
}
