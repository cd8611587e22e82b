package events;

/**
 * A hiker's user info was refreshed.
 */
public class UserInfoChangedEvent {
    private final String userId;

    public UserInfoChangedEvent(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
