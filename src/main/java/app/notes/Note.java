/*
 * Plain mutable record for one note: a public no-argument constructor and one getter and setter
 * per field, with no checks or logic, so every field stays null, false or zero until it is set.
 */
package app.notes;

public class Note {

    private boolean archived;
    private String attachment;
    /**
     * Shown as the card title by NoteAdapter whenever the title is null or empty.
     */
    private String content;
    private int color;
    /**
     * Kept as text; NoteAdapter parses it with the pattern dd-MM-yyyy HH:mm:ss and shows a blank
     * date when parsing fails.
     */
    private String createdAt;
    /**
     * Passed as the "row_id" argument when a note is opened from the list.
     */
    private long id;
    private boolean pinned;
    private String reminder;
    private String tag;
    private String title;
    /**
     * Parsed with the same pattern as createdAt and shown as a relative time.
     */
    private String updatedAt;

    public Note() {
    }

    public boolean getArchived() {
        return this.archived;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public String getAttachment() {
        return this.attachment;
    }

    public void setAttachment(String str) {
        this.attachment = str;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String str) {
        this.content = str;
    }

    public int getColor() {
        return this.color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getCreatedAt() {
        return this.createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long j) {
        this.id = j;
    }

    public boolean getPinned() {
        return this.pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public String getReminder() {
        return this.reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public String getTag() {
        return this.tag;
    }

    public void setTag(String str) {
        this.tag = str;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public String getUpdatedAt() {
        return this.updatedAt;
    }

    public void setUpdatedAt(String str) {
        this.updatedAt = str;
    }
}
