package events;

import app.download.Download;

/**
 * A download ended without success. A message id of 0 means a silent end.
 */
public class DownloadFailedEvent {
    private final Download download;
    private final int messageId;

    public DownloadFailedEvent(Download download, int messageId) {
        this.download = download;
        this.messageId = messageId;
    }

    public Download getDownload() {
        return download;
    }

    public int getMessageId() {
        return messageId;
    }

    public boolean isSilent() {
        return messageId == 0;
    }
}
