package model;

/**
 * One row of the game list from "game_first". The name shows as the subtitle, color tints the
 * image background, cardColor tints the row, and a new item shows its badge.
 */
public class ListItem {
    private String name;
    private String title;
    private String desc;
    private String imgUrl;
    private String color;
    private String cardColor;
    private boolean isNew;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg() {
        return imgUrl;
    }

    public String getBg() {
        return color;
    }

    public String getBadge() {
        return cardColor;
    }

    public boolean isBadgeVisible() {
        return isNew;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCardColor(String cardColor) {
        this.cardColor = cardColor;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }
}
