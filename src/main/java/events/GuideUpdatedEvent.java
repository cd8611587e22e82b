/*
 * Event object holding the purchased guide, set once in the constructor.
 */
package events;

import com.telrerix.internals.model.Guide;

/**
 * A guide was purchased.
 */
public class GuideUpdatedEvent {
    private final Guide guide;

    public GuideUpdatedEvent(Guide guide) {
        this.guide = guide;
    }
}
