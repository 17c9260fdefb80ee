/*
 * Holds one row's fields as loose values: ids, display strings, like state and count, a colour int
 * and an icon resource. Nothing is derived or checked. Each getter returns exactly what its
 * matching setter stored, and unset fields keep Java's defaults of null, false and 0.
 */
package app.home;

import android.graphics.Color;

/**
 * One post, answer or liker row, filled by PostApi and SocialDialogs. A plain mutable holder with
 * no validation; title and iconRes are used only for search-history entries.
 */
public class AnswerItem {
    /**
     * Numeric id, while the user's id is kept separately as a string.
     */
    private int id;
    private String name;
    private String userId;
    private String iconName;
    private String location;
    private String content;
    private String quote;
    /**
     * Kept as the text it arrives in; nothing here parses it.
     */
    private String createdAt;
    private String imageUrl;
    private String profileUrl;
    private String title;
    private boolean liked;
    private boolean own;
    private int likeCount;
    /**
     * Packed ARGB int, written by either setColor overload.
     */
    private int color;
    /**
     * Drawable resource id; stays 0 when none was set.
     */
    private int iconRes;

    public int getId() { return id; }
    public String getName() { return name; }
    public String getUserId() { return userId; }
    public String getIconName() { return iconName; }
    public String getLocation() { return location; }
    public String getContent() { return content; }
    public String getQuote() { return quote; }
    public String getCreatedAt() { return createdAt; }
    public String getImageUrl() { return imageUrl; }
    public String getProfileUrl() { return profileUrl; }
    public String getTitle() { return title; }
    public boolean isLiked() { return liked; }
    /**
     * True when the post belongs to this device's user (server flag "isuser").
     */
    public boolean isOwn() { return own; }
    public int getLikeCount() { return likeCount; }
    public int getColor() { return color; }

    public void setId(int id) { this.id = id; }
    public void setName(String name) { this.name = name; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setIconName(String iconName) { this.iconName = iconName; }
    public void setLocation(String location) { this.location = location; }
    public void setContent(String content) { this.content = content; }
    public void setQuote(String quote) { this.quote = quote; }
    public void setCreatedAt(String createdAt) { this.createdAt = createdAt; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public void setProfileUrl(String profileUrl) { this.profileUrl = profileUrl; }
    public void setTitle(String title) { this.title = title; }
    public void setLiked(boolean liked) { this.liked = liked; }
    public void setOwn(boolean own) { this.own = own; }
    public void setLikeCount(int likeCount) { this.likeCount = likeCount; }
    /**
     * Stores an already packed ARGB int, such as 0xFF616161, without checking it.
     */
    public void setColor(int color) { this.color = color; }
    /**
     * Takes a colour string that Color.parseColor accepts, such as "#616161".
     */
    public void setColor(String color) { this.color = Color.parseColor(color); }
    public void setIconRes(int iconRes) { this.iconRes = iconRes; }
}
