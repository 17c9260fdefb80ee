package model;

/**
 * One palette swatch: a hex colour code.
 */
public class ColorModel {
    private String color;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
