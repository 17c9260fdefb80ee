/*
 * Holds two fixed integer constants; the abstract class cannot be instantiated directly.
 */
package app.resourceids;

public abstract class LayoutIds {
    public static final int cardLayout = 2131427332;
    public static final int rowLayout = 2131427347;
}
