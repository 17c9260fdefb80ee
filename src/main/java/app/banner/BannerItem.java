package app.banner;

import java.util.List;

/**
 * One home-screen banner from the feed's "footerdata", or one entry of its user list (name and
 * colour only). page and id are int strings that open a tab or an item; url may be empty.
 */
public class BannerItem {
    private String title;
    private String desc;
    private String img;
    private String url;
    private String page;
    private String id;
    private String color;
    private String image;
    private String name;
    private List<BannerItem> userLists;

    public String getTitle() { return title; }
    public String getDesc() { return desc; }
    public String getImg() { return img; }
    public String getPage() { return page; }
    public String getId() { return id; }
    public String getColor() { return color; }
    /**
     * The round image shown beside the banner pager.
     */
    public String getImageUrl() { return image; }
    public String getName() { return name; }
    public List<BannerItem> getUserLists() { return userLists; }

    public void setTitle(String title) { this.title = title; }
    public void setDesc(String desc) { this.desc = desc; }
    public void setImg(String img) { this.img = img; }
    public void setUrl(String url) { this.url = url; }
    public void setPage(String page) { this.page = page; }
    public void setId(String id) { this.id = id; }
    public void setColor(String color) { this.color = color; }
    public void setImage(String image) { this.image = image; }
    public void setName(String name) { this.name = name; }
    public void setUserLists(List<BannerItem> userLists) { this.userLists = userLists; }
}
