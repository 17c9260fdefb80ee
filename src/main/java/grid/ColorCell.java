package grid;

/**
 * One numbered cell of a colour grid: the schedule code it stands for and its hex colour. The code
 * is also the cell's label, so getName/setName read and write the same value as getId/setId.
 */
public class ColorCell {
    private String id;
    private String color;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return id;
    }

    public void setName(String name) {
        this.id = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
