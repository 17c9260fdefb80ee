/*
 * Plain mutable holder for one leaderboard row with no logic of its own. Every field starts as
 * null, false or 0, changes only through its setter, and is returned unchanged by its getter.
 */
package model;

/**
 * One leaderboard row from "game_lists". stringUp is the point text shown in the badge, colorUp
 * its colour; me marks the current player's row.
 */
public class GameItem {
    private int id;
    private String name;
    private String content;
    private String icon;
    private String color;
    /**
     * rank, itemColor and todayOnline are stored as strings exactly as received and are not parsed
     * here.
     */
    private String rank;
    private String itemColor;
    /**
     * stringUp and colorUp are stored apart from content and color, so the badge text and tint can
     * differ from the row's own text and colour.
     */
    private String stringUp;
    private String colorUp;
    private String todayOnline;
    /**
     * Stays false unless setMe(true) is called, so an unmarked row is treated as another player's
     * row.
     */
    private boolean me;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public String getColor() {
        return color;
    }

    public String getStringUp() {
        return stringUp;
    }

    public String getColorUp() {
        return colorUp;
    }

    public boolean isMe() {
        return me;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setItemColor(String itemColor) {
        this.itemColor = itemColor;
    }

    public void setStringUp(String stringUp) {
        this.stringUp = stringUp;
    }

    public void setColorUp(String colorUp) {
        this.colorUp = colorUp;
    }

    public void setTodayOnline(String todayOnline) {
        this.todayOnline = todayOnline;
    }

    public void setMe(boolean me) {
        this.me = me;
    }
}
