/*
 * Plain data holder for one feed row, created with the no-arg constructor and filled through
 * setters. FeedAdapter reads its text, image URL, colour and visibility to draw a row.
 */
package app.question;

public class FeedItem {
    /**
     * Strings start as null and color as 0; the adapter treats null or empty text as blank, and 0
     * is a fully transparent colour in Android's ARGB ints.
     */
    private String name; private String detail; private String subtitle; private String footer; private String avatarText; private String link; private String tag; private String imageUrl; private int color;
    /**
     * visible defaults to false, so an item that never gets setVisible(true) is drawn invisible by
     * FeedAdapter; label has a setter but no getter.
     */
    private String label; private int order; private boolean pinned; private boolean visible;
    public FeedItem() { }
    public String getName() { return this.name; }
    public String getDetail() { return this.detail; }
    public String getSubtitle() { return this.subtitle; }
    public String getFooter() { return this.footer; }
    public String getAvatarText() { return this.avatarText; }
    public String getLink() { return this.link; }
    public String getTag() { return this.tag; }
    public String getImageUrl() { return this.imageUrl; }
    public int getColor() { return this.color; }
    public int getOrder() { return this.order; }
    public boolean isVisible() { return this.visible; }
    public boolean isPinned() { return pinned; }
    public void setName(String name) { this.name = name; }
    public void setDetail(String detail) { this.detail = detail; }
    public void setFooter(String footer) { this.footer = footer; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public void setLink(String link) { this.link = link; }
    public void setTag(String tag) { this.tag = tag; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public void setColor(int color) { this.color = color; }
    public void setLabel(String label) { this.label = label; }
    public void setAvatarText(String avatarText) { this.avatarText = avatarText; }
    public void setOrder(int order) { this.order = order; }
    public void setPinned(boolean pinned) { this.pinned = pinned; }
    public void setVisible(boolean visible) { this.visible = visible; }
}
