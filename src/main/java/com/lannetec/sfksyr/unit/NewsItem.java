/*
 * Holds one news entry as a mutable bean, with a no-argument constructor plus a getter and setter
 * for each of seven fields. Nothing is validated or derived, so unset strings stay null and the
 * timestamp stays 0.
 */
package com.lannetec.sfksyr.unit;

public class NewsItem {

    private String title, subtitle, link;
    private String id, author, date;
    /**
     * The numeric timestamp and the date string are set independently; nothing keeps them
     * consistent.
     */
    private long timestamp;

    public NewsItem() {
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getLink() {
        return link;
    }

    public String getId() {
        return id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getAuthor() {
        return author;
    }

    public String getDate() {
        return date;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
