/*
 * Plain holder for a list item's title, subtitle, description, type string and an untyped payload;
 * every field starts null and is set through its setter.
 */
package ui;

public class ItemData {
    private String title;
    private String subtitle;
    private String description;

    private String type;

    /**
     * Untyped, so readers must know what was stored and cast it back.
     */
    private Object payload;

    public ItemData() {
    }

    public Object getPayload() {
        return payload;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public void setChecked(boolean checked) {

    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setType(String type) {
        this.type = type;
    }
}
