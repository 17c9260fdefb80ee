/*
 * Mutable holder for a label, a long points value and a raw, untyped List of entries; setEntries
 * keeps the caller's list reference, so later changes to that list show here.
 */
package game;

import java.util.List;

public class ScoreBoard {
    private String label;
    private long points;
    private List entries;

    public List getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public long getPoints() {
        return points;
    }

    public void setEntries(List entries) {
        this.entries = entries;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPoints(long points) {
        this.points = points;
    }

}
