package events;

/**
 * Downloaded or synchronized data changed; the lists that show it refresh.
 */
public class DownloadsRefreshEvent {
}
