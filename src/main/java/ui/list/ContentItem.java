/*
 * Mutable bean for one card in ContentAdapter; strings start null and progress 0.0, and the
 * adapter treats null and empty strings alike.
 */
package ui.list;

public class ContentItem {

    private String title;
    private String description;
    private String subtitle;
    private String imageUrl;
    /**
     * Parsed with Color.parseColor, for example "#FF5722"; an unparsable value gives a transparent
     * background.
     */
    private String color;
    /**
     * Read as a percentage out of 100 and truncated to int.
     */
    private double progress;

    public String getColor() { return color; }

    public String getDescription() {
        return description;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public double getProgress() { return progress; }

    public void setColor(String color) { this.color = color; }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }
}
