/*
 * Holds one record of text, a count, a timestamp and a flagged flag, with plain getters and
 * setters and no checks or derived values.
 */
package app.feed;

public class StatRecord {
    private String text;
    private int count;
    /**
     * Stored as a long; nothing here fixes its unit or converts it.
     */
    private long timestamp;
    private boolean flagged;

    public int getCount() {
        return this.count;
    }

    public String getText() {
        return this.text;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public boolean isFlagged() {
        return this.flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
