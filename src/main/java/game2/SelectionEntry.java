/*
 * Holds an index with a starting and current value, both set from the same argument, plus a
 * spacing and a dirty flag.
 */
package game2;

public final class SelectionEntry {
    public int index;
    public int initial;
    public int spacing = 3;
    public int current;
    public boolean dirty;

    public SelectionEntry(int idx, int val) {
        index = idx;
        initial = val;
        current = val;
        dirty = false;
    }
}
