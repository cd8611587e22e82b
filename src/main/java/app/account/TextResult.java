/*
 * Adds a free-text value to a StatusResult. The text stays null until setText is called.
 */
package app.account;

import app.task.TaskStatus;

public class TextResult extends StatusResult {

    private String text;

    public TextResult(TaskStatus status) {
        super(status);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
