/*
 * Carries the data of one feed post, including its text, links, display settings, its answers and
 * raw JSON options, for the rest of the feed code to read. It is a plain holder with no checks or
 * derived values: each getter returns what the matching setter last stored, or null or zero if
 * nothing was set.
 */
package app.feed;

import java.util.List;

import org.json.JSONArray;

public class Poll {
    /**
     * A long, unlike AnswerItem's int ids; PollApi.sendLike likewise takes a long post id while
     * sendAnswer takes an int.
     */
    private long id;
    private String question;
    private String category;
    private String link;
    private String shareUrl;
    private String content;
    private String color;
    /**
     * Kept as text; nothing here parses or checks its format.
     */
    private String date;
    private String imageUrl;
    private String subtitle;
    /**
     * Untyped List, so any element type is accepted here and readers must cast.
     */
    private List answers;
    private int count;
    private String name;
    private int rank;
    private String label;
    /**
     * The setter stores the reference itself, so later changes to that JSONArray show through
     * getOptions.
     */
    private JSONArray options;

    public void setColor(String color) {
        this.color = color;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List getAnswers() {
        return answers;
    }

    public JSONArray getOptions() {
        return options;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getQuestion() {
        return question;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public long getId() {
        return id;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getCategory() {
        return category;
    }

    public String getColor() {
        return color;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }
    public void setAnswers(List answers) {
        this.answers = answers;
    }

    public void setOptions(JSONArray options) {
        this.options = options;
    }

    public void setContent(String description) {
        this.content = description;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setQuestion(String title) {
        this.question = title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setShareUrl(String packageUrl) {
        this.shareUrl = packageUrl;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCategory(String categoryName) {
        this.category = categoryName;
    }
}
