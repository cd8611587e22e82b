package events;

import com.telrerix.internals.model.Guide;

/**
 * The session or the opened guide changed.
 */
public class ResetEvent {
    private final Guide guide;

    public ResetEvent() {
        this(null);
    }

    public ResetEvent(Guide guide) {
        this.guide = guide;
    }
}
