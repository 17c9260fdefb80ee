/*
 * Holds one fixed integer constant, read by name from other code.
 */
package app.resourceids;

public abstract class DrawableIds {
    public static final int iconDrawable = 2131689472;
}
