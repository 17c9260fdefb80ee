/*
 * Holds one banner's id, title, text and caption as plain fields with getters and setters;
 * BannerAdapter reads only title and text, hiding either when null or empty.
 */
package app.feed;

public class BannerItem {
    private int id;
    private String title;
    private String text;
    private String caption;

    public BannerItem() {
    }

    public String getCaption() {
        return caption;
    }

    public String getText() {
        return text;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }


    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
