/*
 * Gives StatusResult a payload typed as T. Data-only constructors default to StatusCompleted.
 */
package app.account;

import app.task.TaskStatus;

public class TypedResult<T> extends StatusResult {

    public TypedResult(TaskStatus status) {
        super(status);
    }

    /**
     * Only status and message are taken from result, so the payload starts null. copyStateFrom
     * likewise leaves data untouched.
     */
    public TypedResult(StatusResult result) {
        super(result.status, result.message);
    }

    /**
     * The cast is unchecked, so a payload of another type fails only where the caller uses it as
     * T.
     */
    public T getTypedData() {
        return (T) getData();
    }

    public void setTypedData(T data) {
        setData(data);
    }

    public void copyStateFrom(StatusResult r) {
        this.status = r.status;
        this.message = r.message;
    }

    public TypedResult(T data) {
        super(TaskStatus.StatusCompleted);
        super.setData(data);
    }

    public TypedResult(TaskStatus status, T data) {
        super(status);
        super.setData(data);
    }

    public TypedResult(TaskStatus status, String message) {
        super(status, message);
    }
}
