/*
 * Plain mutable record of a title, a description and a long timestamp, reached through getters and
 * setters that check nothing; Serializable lets Java serialization write and restore all three
 * fields.
 */
package game;

import java.io.Serializable;

public class GameEntry implements Serializable {
    private String title;
    private String description;
    private long timestamp;

    public String getTitle() {
        return title;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getDescription() {
        return description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
