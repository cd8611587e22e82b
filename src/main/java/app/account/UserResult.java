/*
 * Pairs a task status with a User. Only the User constructor sets the user, and it marks the
 * result completed.
 */
package app.account;

import com.telrerix.internals.model.User;

import app.task.TaskStatus;

public class UserResult extends StatusResult {

    private User user;

    public UserResult(TaskStatus status) {
        super(status);
    }

    public User getUser() {
        return user;
    }

    public UserResult(User user) {
        super(TaskStatus.StatusCompleted);
        this.user = user;
    }
}
