package model;

/**
 * One row of the schedule table (tablecizelge): its position code, its name and its colour as a
 * hex string, "#00000000" meaning no colour.
 */
public class CalendarItem {
    private String pos;
    private String name;
    private String color;

    /**
     * The position code ("1".."365"), the key that NoteDatabase.updateScheduleColor matches.
     */
    public String getCode() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
