package events;

/**
 * Asks the drawer to open a section; code 1000 is the custom routes section.
 */
public class PostponeEvent {
    private final int code;

    public PostponeEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
