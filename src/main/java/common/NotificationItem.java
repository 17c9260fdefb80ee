/*
 * Mutable holder for one notification row, with no logic beyond storing and returning fields. id
 * can be set but has no reader in this class, and every other field except dep is read back under
 * its own name.
 */
package common;

/**
 * One row of the server's notification list. The server's "dep" is the row's type: setDep writes
 * what getType reads.
 */
public class NotificationItem {

    /**
     * Until they are set, the ints stay 0 and the strings stay null, and nothing here checks for a
     * missing value.
     */
    private int id, itemId, questionId;
    private String title, desc, date, dep, color, letter;

    public void setId(int id) {
        this.id = id;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Returns whatever was last passed to setDep, or null if setDep was never called.
     */
    public String getType() {
        return dep;
    }

    public void setDep(String dep) {
        this.dep = dep;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
}
