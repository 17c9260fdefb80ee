package app.menu;

/**
 * One row of an option sheet: the label, which is also the value reported on a tap, and an
 * optional icon (0 for none).
 */
public class MenuEntry {
    private final String value;
    private final int iconRes;

    public MenuEntry(String value, int iconRes) {
        this.value = value;
        this.iconRes = iconRes;
    }

    public String getValue() { return value; }
    public int getIconRes() { return iconRes; }
}
