package events;

import app.download.Download;

/**
 * A download was removed from the queue.
 */
public class DownloadRemovedEvent {
    private final Download download;

    public DownloadRemovedEvent(Download download) {
        this.download = download;
    }

    public Download getDownload() {
        return download;
    }
}
